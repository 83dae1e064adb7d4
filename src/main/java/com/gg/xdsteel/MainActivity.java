/*
 * Hosts a five-tab bottom navigation screen and, on creation, fetches the signed-in user's profile
 * with the stored token. onCreate binds the tab views and click listeners through init, then
 * either shows the home tab or re-binds fragments restored by the fragment manager by tag. showTab
 * builds one transaction in a fixed order: hideAllFragments first hides every existing fragment
 * and resets every tab to its idle look, then the chosen tab is highlighted and its fragment added
 * or shown. The profile callback writes fields into the "message" preferences through the shared
 * editor, may route the user to a password-change screen and finish, and reports failures through
 * handler.
 */
package com.gg.xdsteel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.gg.xdsteel.bean.UserBean;
import com.gg.xdsteel.main.address_book.AddressBookFragment;
import com.gg.xdsteel.main.employee_services.EmployeeServicesFragment;
import com.gg.xdsteel.main.home_page.HomePageFragment;
import com.gg.xdsteel.main.menu.MenuFragment;
import com.gg.xdsteel.main.menu.change_password.ChangePasswordLoginActivity;
import com.gg.xdsteel.main.mobile_office.MobileOfficeFragment;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {
    /**
     * Tab labels only; the home tab has no label view, so it is marked by its icon alone.
     */
    public TextView addressBookTab, mobileOfficeTab, employeeServicesTab, menuTab;
    public ImageView addressBookIcon, homePageIcon, mobileOfficeIcon, employeeServicesIcon, menuIcon;
    public LinearLayout addressBookLayout, homePageLayout, mobileOfficeLayout, employeeServicesLayout, menuLayout;
    /**
     * Each fragment field stays null until its tab is first shown or onCreate re-binds it by tag,
     * and the null checks in hideAllFragments and showTab rely on that.
     */
    public AddressBookFragment addressBookFragment;
    public HomePageFragment homePageFragment;
    public MobileOfficeFragment mobileOfficeFragment;
    public EmployeeServicesFragment employeeServicesFragment;
    public MenuFragment menuFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; starting at 0 makes
     * the first press always exceed the 2000 ms window and prompt.
     */
    public long keyTime = 0;
    /**
     * Last decoded response from getUserInfo, or null when the response carried no body.
     */
    public UserBean userBean;
    public SharedPreferences preferences;
    /**
     * One editor is shared by every write in the profile callback, and each group of writes is
     * committed with its own apply.
     */
    public SharedPreferences.Editor editor;

    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // init must run before showTab, because hideAllFragments and showTab touch the views it
        // looks up.
        init();

        ImmersiveStatusBar.setStatusBarColor(this);
        preferences = getSharedPreferences("message",MODE_PRIVATE);
        editor = preferences.edit();
        // A missing token defaults to the empty string, and the request is still sent with it.
        String token = preferences.getString("token", "");
        // The request runs asynchronously, so the home tab below is shown before the profile
        // arrives.
        getUserInfo(token);

        // The home tab is selected only on a fresh start. On recreation, the fragment manager
        // restores the fragments it already held, and the fields are bound to them again.
        if (savedInstanceState == null) {
            showTab(2);
        } else {
            // These tags must match the ones passed to add in showTab; a fragment that was never
            // shown before recreation comes back null and is created on its first selection.
            addressBookFragment = (AddressBookFragment) getSupportFragmentManager().findFragmentByTag("addressBookFragment");
            mobileOfficeFragment = (MobileOfficeFragment) getSupportFragmentManager().findFragmentByTag("mobileOfficeFragment");
            homePageFragment = (HomePageFragment) getSupportFragmentManager().findFragmentByTag("homePageFragment");
            employeeServicesFragment = (EmployeeServicesFragment) getSupportFragmentManager().findFragmentByTag("employeeServicesFragment");
            menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag("menuFragment");
        }
    }

    // Loads the user profile and caches it in the "message" preferences
    public final void getUserInfo(String token) {
        // A new Retrofit instance is built per call against HttpURL.baseUrl, with Gson decoding
        // the body into UserBean; enqueue returns at once and the callback runs later, on the main
        // thread on Android.
        new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HttpService.class)
                .getUserInfo("Bearer " + token)
                .enqueue(new Callback<UserBean>() {
                    @Override
                    public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                        // body() is null for a non-2xx response, in which case nothing is stored
                        // and no message is shown.
                        userBean = response.body();
                        if (userBean != null) {
                            // Code 0 is treated as success and code 1 as a request to sign in
                            // again; any other code is ignored.
                            if (userBean.getCode() == 0) {
                                // Only store the profile when the response carries every expected field
                                if (userBean.toString().contains("count") &&
                                        userBean.toString().contains("permissions") &&
                                        userBean.toString().contains("phone") &&
                                        userBean.toString().contains("xingming") &&
                                        userBean.toString().contains("organization") &&
                                        userBean.toString().contains("post") &&
                                        userBean.toString().contains("department1") &&
                                        userBean.toString().contains("department2") &&
                                        userBean.toString().contains("department3") &&
                                        userBean.toString().contains("department4") &&
                                        userBean.toString().contains("department5") &&
                                        userBean.toString().contains("department6") &&
                                        userBean.toString().contains("deptId") &&
                                        userBean.toString().contains("avatar") &&
                                        userBean.toString().contains("isCash") &&
                                        userBean.toString().contains("identity6") &&
                                        userBean.toString().contains("salaryState") &&
                                        userBean.toString().contains("workage")) {
                                    // Preference keys do not all match the field names:
                                    // organization is stored as company, department4 as office,
                                    // department3 as department, avatar as photo and the count as
                                    // Count.
                                    editor.putString("permissions", userBean.getData().getPermissions().toString());
                                    editor.putString("photo", userBean.getData().getSysUser().getAvatar());
                                    editor.putString("xingming", userBean.getData().getSysUser().getXingming());
                                    editor.putString("company", userBean.getData().getSysUser().getOrganization());
                                    editor.putString("post", userBean.getData().getSysUser().getPost());
                                    editor.putString("office", userBean.getData().getSysUser().getDepartment4());
                                    editor.putString("department", userBean.getData().getSysUser().getDepartment3());
                                    editor.putString("department1", userBean.getData().getSysUser().getDepartment1());
                                    editor.putString("department2", userBean.getData().getSysUser().getDepartment2());
                                    editor.putString("department5", userBean.getData().getSysUser().getDepartment5());
                                    editor.putString("department6", userBean.getData().getSysUser().getDepartment6());
                                    // deptId is boxed and may be null; when it is, the previously
                                    // stored deptId is left as it was.
                                    if (userBean.getData().getSysUser().getDeptId() != null) {
                                        editor.putInt("deptId", userBean.getData().getSysUser().getDeptId());
                                    }
                                    editor.putString("phone", userBean.getData().getSysUser().getPhone());
                                    editor.putInt("Count", userBean.getData().getSysUser().getCount());
                                    editor.putString("identity6",userBean.getData().getSysUser().getIdentity6());
                                    // isCash becomes true only for the exact string Y, so y, N or
                                    // any other text all store false.
                                    editor.putBoolean("isCash", userBean.getData().getSysUser().getIsCash().equals("Y"));
                                    editor.putInt("salaryState",userBean.getData().getSysUser().getSalaryState());
                                    editor.putString("workage",userBean.getData().getSysUser().getWorkage());
                                    // apply persists asynchronously; the isFirst write below goes
                                    // through the same editor with a separate apply.
                                    editor.apply();
                                }

                                // A count of 0 means the user has to change the password first
                                if (userBean.getData() != null && userBean.getData().getSysUser() != null
                                        && userBean.getData().getSysUser().getCount() == 0) {
                                    // This branch runs whether or not the field check above
                                    // passed, guarded only by non-null data and sysUser.
                                    Intent i = new Intent(MainActivity.this, ChangePasswordLoginActivity.class);
                                    startActivity(i);
                                    // apply updates the in-memory preferences immediately, so the
                                    // password screen can read isFirst as soon as it starts.
                                    editor.putBoolean("isFirst",true);
                                    editor.apply();
                                    // Finishing removes this activity, so leaving the password
                                    // screen does not return to the tabs.
                                    MainActivity.this.finish();
                                }else {
                                    editor.putBoolean("isFirst",false);
                                    editor.apply();
                                }
                            } else if (userBean.getCode() == 1) {
                                // Code 1 and onFailure both send message 1, so both show the same
                                // toast.
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBean> call, Throwable t) {
                        // Network errors and body conversion failures both arrive here.
                        handler.sendEmptyMessage(1);
                    }
                });
    }

    // Asks the user to log in again when the profile cannot be loaded
    public Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only what == 1 is acted on; any other message is dropped.
            if (msg.what == 1) {
                Toast.makeText(MainActivity.this, "\u8bf7\u9000\u51fa\u91cd\u65b0\u767b\u5f55\uff01", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Hides each fragment that already exists and resets its tab to the black label and idle icon,
     * so showTab only has to restyle the chosen tab; fragments never created get no hide call.
     */
    public final void hideAllFragments(FragmentTransaction transaction) {
        if (addressBookFragment != null) {
            transaction.hide(addressBookFragment);
            addressBookTab.setTextColor(getResources().getColor(R.color.black));
            addressBookIcon.setBackgroundResource(R.mipmap.address);
        }
        if (homePageFragment != null) {
            transaction.hide(homePageFragment);
            // The home tab only swaps its icon because it has no label to recolor.
            homePageIcon.setBackgroundResource(R.mipmap.home);
        }
        if (mobileOfficeFragment != null) {
            transaction.hide(mobileOfficeFragment);
            mobileOfficeTab.setTextColor(getResources().getColor(R.color.black));
            mobileOfficeIcon.setBackgroundResource(R.mipmap.work);
        }
        if (employeeServicesFragment != null) {
            transaction.hide(employeeServicesFragment);
            employeeServicesTab.setTextColor(getResources().getColor(R.color.black));
            employeeServicesIcon.setBackgroundResource(R.mipmap.service);
        }
        if (menuFragment != null) {
            transaction.hide(menuFragment);
            menuTab.setTextColor(getResources().getColor(R.color.black));
            menuIcon.setBackgroundResource(R.mipmap.me);
        }
    }

    /**
     * Indexes map as 0 address book, 1 mobile office, 2 home, 3 employee services, 4 menu; any
     * other value leaves every fragment hidden and every tab idle. Example: showTab(3) after home
     * was shown hides home, resets its icon, then creates employee services on first use and adds
     * it under the tag employeeServicesFragment.
     */
    public final void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);

        switch (tab) {
            case 0:
                addressBookTab.setTextColor(getResources().getColor(R.color.deepblue));
                addressBookIcon.setBackgroundResource(R.mipmap.address1);
                // First selection adds the fragment with a tag so onCreate can find it after
                // recreation; later selections only show it, so its views and state are kept.
                if (addressBookFragment == null) {
                    addressBookFragment = new AddressBookFragment();
                    transaction.add(R.id.nav_host_fragment, addressBookFragment, "addressBookFragment");
                } else {
                    transaction.show(addressBookFragment);
                }
                break;
            case 1:
                mobileOfficeTab.setTextColor(getResources().getColor(R.color.deepblue));
                mobileOfficeIcon.setBackgroundResource(R.mipmap.work1);
                if (mobileOfficeFragment == null) {
                    mobileOfficeFragment = new MobileOfficeFragment();
                    transaction.add(R.id.nav_host_fragment, mobileOfficeFragment, "mobileOfficeFragment");
                } else {
                    transaction.show(mobileOfficeFragment);
                }
                break;
            case 2:
                homePageIcon.setBackgroundResource(R.mipmap.home1);
                if (homePageFragment == null) {
                    homePageFragment = new HomePageFragment();
                    transaction.add(R.id.nav_host_fragment, homePageFragment, "homePageFragment");
                } else {
                    transaction.show(homePageFragment);
                }
                break;
            case 3:
                employeeServicesTab.setTextColor(getResources().getColor(R.color.deepblue));
                employeeServicesIcon.setBackgroundResource(R.mipmap.service1);
                if (employeeServicesFragment == null) {
                    employeeServicesFragment = new EmployeeServicesFragment();
                    transaction.add(R.id.nav_host_fragment, employeeServicesFragment, "employeeServicesFragment");
                } else {
                    transaction.show(employeeServicesFragment);
                }
                break;
            case 4:
                menuTab.setTextColor(getResources().getColor(R.color.deepblue));
                menuIcon.setBackgroundResource(R.mipmap.me1);
                if (menuFragment == null) {
                    menuFragment = new MenuFragment();
                    transaction.add(R.id.nav_host_fragment, menuFragment, "menuFragment");
                } else {
                    transaction.show(menuFragment);
                }
                break;
        }
        // The hides and the add or show are committed together, so once it runs only the chosen
        // fragment is visible.
        transaction.commit();
    }

    /**
     * Looks up every navigation view and wires each layout's click to its showTab index; it must
     * run after setContentView, since findViewById reads the inflated layout.
     */
    public final void init() {
        addressBookTab = findViewById(R.id.navigation_addressBook);
        mobileOfficeTab = findViewById(R.id.navigation_mobileOffice);
        employeeServicesTab = findViewById(R.id.navigation_employeeServices);
        menuTab = findViewById(R.id.navigation_menu);

        addressBookIcon = findViewById(R.id.iv_navigation_addressBook);
        homePageIcon = findViewById(R.id.iv_navigation_homePage);
        mobileOfficeIcon = findViewById(R.id.iv_navigation_mobileOffice);
        employeeServicesIcon = findViewById(R.id.iv_navigation_employeeServices);
        menuIcon = findViewById(R.id.iv_navigation_menu);

        addressBookLayout = findViewById(R.id.ll_navigation_addressBook);
        homePageLayout = findViewById(R.id.ll_navigation_homePage);
        mobileOfficeLayout = findViewById(R.id.ll_navigation_mobileOffice);
        employeeServicesLayout = findViewById(R.id.ll_navigation_employeeServices);
        menuLayout = findViewById(R.id.ll_navigation_menu);

        addressBookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(0);
            }
        });

        // The home layout maps to index 2, while mobile office wired next maps to 1, so the wiring
        // order does not follow the index order.
        homePageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(2);
            }
        });

        mobileOfficeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(1);
            }
        });

        employeeServicesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(3);
            }
        });

        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(4);
            }
        });
    }

    // Back has to be pressed twice within 2 seconds to exit
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed; every other key falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: with keyTime 9000, a press at 10000 gives 1000, within the window, so the
            // activity finishes; a press at 12000 gives 3000, so the prompt shows again and the
            // window restarts.
            if (System.currentTimeMillis() - keyTime > 2000) {
                Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
                keyTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true stops the default back handling, so a press that only shows the
            // prompt does not close the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
