/*
 * Shows a contact directory as a drill-down of departments with a breadcrumb trail, plus a live
 * search by name. onCreateView resets the trail to a root entry and calls loadDeptList, whose rows
 * can be tapped to call loadDepartment; that method shows one department's sub-departments and
 * users, and each tap adds to both the breadcrumb views and the reload list. Network callbacks
 * store the reply in a field and send a numbered message to messageHandler, which builds the
 * adapters from that field. Each keystroke calls searchUsers, whose results fill searchList over
 * the directory. Two VaryViewHelper instances switch the directory and the search list between
 * loading, empty, error and data views.
 */
package com.gg.xdsteel.main.address_book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.address_book.adapter.AddressBookDepartmentAdapter;
import com.gg.xdsteel.main.address_book.adapter.AddressBookUserAdapter;
import com.gg.xdsteel.main.address_book.adapter.SearchUserAdapter;
import com.gg.xdsteel.main.address_book.bean.AddressBookBean;
import com.gg.xdsteel.main.address_book.bean.AddressBookDeptBean;
import com.gg.xdsteel.main.address_book.bean.AddressBookViewBean;
import com.gg.xdsteel.main.address_book.bean.TXLUserBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import me.corer.varyview.VaryViewHelper;

/**
 * 通讯录
 *
 */
public class AddressBookFragment extends Fragment {

    /**
     * Inflated once and reused, so the view lookups in the fields below stay valid when the
     * fragment's view is recreated.
     */
    public View rootView;
    public RecyclerView departmentList;
    public RecyclerView userList;
    /**
     * Last reply of loadDepartment; handler cases 1 and 2 and their row clicks read it, so they
     * always use whichever department reply was stored most recently.
     */
    public AddressBookBean addressBook;
    public AddressBookDeptBean deptBean;
    /**
     * Last search reply; both the search adapter (case 4) and the search row click index into its
     * records.
     */
    public TXLUserBean userBean;
    public ListView searchList;
    /**
     * Replaced by a new adapter each time handler case 1 or 3 runs.
     */
    public AddressBookDepartmentAdapter departmentAdapter;
    public AddressBookUserAdapter userAdapter;
    public LinearLayout deptNavLayout;
    public HorizontalScrollView navScroll;
    public String rootName = "组织";
    public String deptName = "二级部门";
    /**
     * The navigation trail: entry k matches the breadcrumb TextView at child index 2k of
     * deptNavLayout, with arrows at the odd indices in between. For example, [root, A, B] matches
     * the children [root, >, A, >, B].
     */
    public List<AddressBookViewBean> reload = new ArrayList<>();
    /**
     * Top-level departments converted to the adapter's row type by loadDeptList; cleared before
     * each request, and read by case 3 and its row clicks.
     */
    public List<AddressBookBean.DataBean.SysDeptListBean> deptList = new ArrayList<>();
    public SharedPreferences sharedPreferences;
    /**
     * Text of the latest non-empty search; SearchErrorClickListener retries with it.
     */
    public String lastText = null;
    public EditText editView;
    public VaryViewHelper addressBookCS;
    public VaryViewHelper searchListCS;
    public View view;
    public ImageView imgbg;
    public ImageView text_close;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The "token" entry of this preference file is sent as a Bearer authorization header on
        // every request below.
        sharedPreferences = getContext().getSharedPreferences("message", Context.MODE_PRIVATE);
        // The inflated view and its lookups are kept across view recreation and done only once.
        // The state layouts and the breadcrumb below are set up again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.address_book_fragment, container, false);
            departmentList = rootView.findViewById(R.id.recyclerView_department);
            deptNavLayout = rootView.findViewById(R.id.ll_dept_nav);
            userList = rootView.findViewById(R.id.recyclerView_user);
            imgbg = rootView.findViewById(R.id.imgbg);
            navScroll = rootView.findViewById(R.id.hsv_nav);
            searchList = rootView.findViewById(R.id.search_list);
            text_close = rootView.findViewById(R.id.text_close);
            view = rootView.findViewById(R.id.view);
            editView = rootView.findViewById(R.id.search_edit);
            RecyclerView.LayoutManager departmentLayoutManager = new LinearLayoutManager(getContext());
            RecyclerView.LayoutManager userLayoutManager = new LinearLayoutManager(getContext());
            departmentList.setLayoutManager(departmentLayoutManager);
            userList.setLayoutManager(userLayoutManager);
        }
        // Wraps the directory area so the retry tap on its error view goes to ErrorClickListener.
        addressBookCS = new VaryViewHelper.Builder()
                .setDataView(rootView.findViewById(R.id.ll_address_book))
                .setLoadingView(LayoutInflater.from(getContext()).inflate(R.layout.layout_loadingview, null))
                .setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_emptyview, null))
                .setErrorView(LayoutInflater.from(getContext()).inflate(R.layout.layout_errorview, null))
                .setRefreshListener(new AddressBookFragment.ErrorClickListener())
                .build();
        // A separate helper for the search list, so a search state never hides the directory's
        // state and the other way round.
        searchListCS = new VaryViewHelper.Builder()
                .setDataView(rootView.findViewById(R.id.search_list))
                .setLoadingView(LayoutInflater.from(getContext()).inflate(R.layout.layout_loadingview, null))
                .setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_emptyview, null))
                .setErrorView(LayoutInflater.from(getContext()).inflate(R.layout.layout_errorview, null))
                .setRefreshListener(new AddressBookFragment.SearchErrorClickListener())
                .build();
        // getActivity is non-null here because onCreateView runs while the fragment is attached.
        hideSoftInput(getActivity());
        // Restarts both the breadcrumb and reload from the root entry alone, matching the top-level
        // list loaded below, so reload index 0 is always the root.
        deptNavLayout.removeAllViews();
        reload.clear();
        addNavItem(rootName, 0, deptName);
        reload.add(new AddressBookViewBean(rootName, 0, deptName));
        // Requests the top level by the level name deptName; the reply goes to handler case 3.
        loadDeptList(deptName);
        setAction();
        return rootView;
    }

    /**
     * 针对错误页面的图片所做的监听事件，用于重新加载数据,正常状态下是部门列表状态
     */
    public class ErrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Retries the level the trail ends at: a department by id, the top level by name.
            if (reload.size() > 1) {
                loadDepartment(reload.get(reload.size() - 1).getId());
            } else {
                loadDeptList(deptName);
            }
            addressBookCS.showLoadingView();
        }
    }

    /**
     * 针对错误页面的图片所做的监听事件，用于重新加载数据,状态是搜索状态的时候
     */
    public class SearchErrorClickListener implements View.OnClickListener  {
        @Override
        public void onClick(View v) {
            searchUsers(lastText);
        }
    }

    /**
     * 获取部门信息列表
     */
    public final void loadDepartment(int id) {
        // Hidden while loading; handler cases 1 to 4 show it again when rows are built.
        imgbg.setVisibility(View.GONE);
        addressBookCS.showLoadingView();
        Retrofit retrofitDetail = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpService deptService = retrofitDetail.create(HttpService.class);
        Call<AddressBookBean> deptCall = deptService.getDeptDetails("Bearer " + sharedPreferences.getString("token", ""), id);
        deptCall.enqueue(new Callback<AddressBookBean>() {

            @Override
            public void onResponse(Call<AddressBookBean> call, Response<AddressBookBean> response) {
                addressBook = response.body();
                if (addressBook != null) {
                    if (addressBook.getData() != null) {
                        // Data is shown if there is at least one sub-department or any user list
                        // at all. An empty sub-department list with a non-null user list still
                        // passes, and then case 1 builds an empty department adapter.
                        if ((addressBook.getData().getSysDeptList() != null && addressBook.getData().getSysDeptList().size() > 0) || addressBook.getData().getUserVOForTxlList() != null) {
                            if (addressBook.getData().getSysDeptList() != null) {
                                // Defers building the adapter to messageHandler, which reads
                                // addressBook when it handles the message rather than when it is
                                // sent.
                                messageHandler.sendEmptyMessage(1);
                            } else {
                                departmentList.setVisibility(View.GONE);
                            }
                            if (addressBook.getData().getUserVOForTxlList() != null) {
                                messageHandler.sendEmptyMessage(2);
                            } else {
                                userList.setVisibility(View.GONE);
                                // The divider view is only shown together with the user list.
                                view.setVisibility(View.GONE);
                            }
                            addressBookCS.showDataView();
                        } else {
                            addressBookCS.showEmptyView();
                        }
                    } else {
                        addressBookCS.showEmptyView();
                    }
                } else {
                    addressBookCS.showEmptyView();
                }
            }

            @Override
            public void onFailure(Call<AddressBookBean> call, Throwable error) {
                addressBookCS.showErrorView();
                // The error view is shown in every case; only message 0 depends on whether the
                // error text mentions IllegalStateException.
                if (!String.valueOf(error.getMessage()).contains("java.lang.IllegalStateException")) {
                    messageHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 获取部门等级列表
     */
    public final void loadDeptList(String name) {
        imgbg.setVisibility(View.GONE);
        addressBookCS.showLoadingView();
        deptList.clear();
        Retrofit deptRetrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpService deptService = deptRetrofit.create(HttpService.class);
        Call<AddressBookDeptBean> deptCall = deptService.getDeptLevelDetails("Bearer " + sharedPreferences.getString("token", ""), name);
        deptCall.enqueue(new Callback<AddressBookDeptBean>() {

            @Override
            public void onResponse(Call<AddressBookDeptBean> call, Response<AddressBookDeptBean> response) {
                deptBean = response.body();
                if (deptBean != null) {
                    if (deptBean.getData() != null) {
                        // Each top-level entry is rebuilt as a SysDeptListBean with only deptId
                        // and name set, so the same department adapter can show both levels.
                        for (AddressBookDeptBean.DataBean topDept : deptBean.getData()) {
                            AddressBookBean.DataBean.SysDeptListBean dept = new AddressBookBean.DataBean.SysDeptListBean(null, null, null,
                                    null, topDept.getDeptId(), topDept.getName(), null,
                                    null, null, null);
                            deptList.add(dept);
                        }
                        addressBookCS.showDataView();
                        messageHandler.sendEmptyMessage(3);
                    } else {
                        addressBookCS.showEmptyView();
                        departmentList.setVisibility(View.GONE);
                        userList.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                    }
                } else {
                    // Unlike loadDepartment, a null body here shows the error view, so a retry is
                    // offered.
                    addressBookCS.showErrorView();
                }
            }

            @Override
            public void onFailure(Call<AddressBookDeptBean> call, Throwable error) {
                addressBookCS.showErrorView();
                if (!String.valueOf(error.getMessage()).contains("java.lang.IllegalStateException")) {
                    messageHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that created the
     * fragment. Sending from the Retrofit callbacks therefore defers the adapter rebuild to a
     * later turn of that thread's queue.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    imgbg.setVisibility(View.VISIBLE);
                    departmentList.setVisibility(View.VISIBLE);
                    departmentAdapter = new AddressBookDepartmentAdapter(addressBook.getData().getSysDeptList());
                    // The tapped row's adapter position indexes the sysDeptList of the current
                    // addressBook.
                    departmentAdapter.setMyOnItemClickListener(new AddressBookFragment.MyOnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            hideSoftInput();
                            // The breadcrumb view and the reload entry are added together so that
                            // trail index k keeps matching breadcrumb child 2k.
                            addNavItem(addressBook.getData().getSysDeptList().get(departmentList.getChildAdapterPosition(view)).getName(), addressBook.getData().getSysDeptList().get(departmentList.getChildAdapterPosition(view)).getDeptId(), "");
                            reload.add(new AddressBookViewBean(addressBook.getData().getSysDeptList().get(departmentList.getChildAdapterPosition(view)).getName(), addressBook.getData().getSysDeptList().get(departmentList.getChildAdapterPosition(view)).getDeptId(), ""));
                            loadDepartment(addressBook.getData().getSysDeptList().get(departmentList.getChildAdapterPosition(view)).getDeptId());
                        }
                    });
                    departmentList.setAdapter(departmentAdapter);
                    break;
                case 2:
                    imgbg.setVisibility(View.VISIBLE);
                    userList.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    userAdapter = new AddressBookUserAdapter(addressBook.getData().getUserVOForTxlList());
                    userAdapter.setMyOnItemClickListener(new AddressBookFragment.MyOnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            hideSoftInput();
                            Intent intent = new Intent(getContext(), PersonalDetailsActivity.class);
                            // The user id is passed as a string extra to the details screen.
                            intent.putExtra("userID", addressBook.getData().getUserVOForTxlList().get(userList.getChildAdapterPosition(view)).getUserId() + "");
                            startActivity(intent);

                        }
                    });
                    userList.setAdapter(userAdapter);
                    break;
                case 3:
                    imgbg.setVisibility(View.VISIBLE);
                    departmentList.setVisibility(View.VISIBLE);
                    // The top level has no users, so the user list and its divider are hidden.
                    userList.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    departmentAdapter = new AddressBookDepartmentAdapter(deptList);
                    departmentAdapter.setMyOnItemClickListener(new AddressBookFragment.MyOnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            hideSoftInput();
                            // Same pairing as in case 1, but the rows come from deptList; the
                            // order of the two adds does not matter because addNavItem does not
                            // read reload.
                            reload.add(new AddressBookViewBean(deptList.get(departmentList.getChildAdapterPosition(view)).getName(), deptList.get(departmentList.getChildAdapterPosition(view)).getDeptId(), ""));
                            addNavItem(deptList.get(departmentList.getChildAdapterPosition(view)).getName(), deptList.get(departmentList.getChildAdapterPosition(view)).getDeptId(), "");
                            loadDepartment(deptList.get(departmentList.getChildAdapterPosition(view)).getDeptId());
                        }
                    });
                    departmentList.setAdapter(departmentAdapter);
                    break;
                case 4:
                    // Stops if the fragment is detached, since the adapter needs a Context.
                    if (getActivity() == null) return;
                    imgbg.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.VISIBLE);
                    // Built from the userBean field, which searchUsers sets just before sending
                    // message 4.
                    SearchUserAdapter searchUserAdapter = new SearchUserAdapter(getContext(), userBean);
                    searchList.setAdapter(searchUserAdapter);
                    break;
            }
        }
    };

    /**
     * Hides the keyboard only when the input method is active and the focused view has a window
     * token; HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
     */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Same as the static version but uses this fragment's Context and Activity, so it must only
     * run while the fragment is attached.
     */
    public final void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Appends one breadcrumb TextView, preceded by an arrow unless it is the first child. This
     * keeps texts at even child indices and arrows at odd ones.
     */
    public final void addNavItem(String text, int id, String department) {
        View arrow = null;
        if (deptNavLayout.getChildCount() > 0) {
            // Arrow size and margins are raw pixel values, since LinearLayout.LayoutParams takes
            // pixels.
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(30, 40);
            arrowParams.setMargins(20, 0, 20, 0);
            arrow = new ImageView(getContext());
            arrow.setLayoutParams(arrowParams);
            arrow.setBackgroundResource(R.mipmap.ic_next);
            deptNavLayout.addView(arrow);
        }
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView tv = new TextView(getContext());
        tv.setLayoutParams(tlp);
        tv.setTextColor(getContext().getResources().getColor(R.color.white));
        // setTextSize with a single float is in scaled pixels (sp).
        tv.setTextSize(18);
        tv.setText(text);
        deptNavLayout.addView(tv);
        // Scrolls to the right end after a 100 ms delay, so the new crumb has been laid out and is
        // brought into view.
        navScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                navScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                // The crumb is matched by its displayed name, and the loop stops at the first
                // match. If two trail entries share a name, the earlier one is used.
                for (AddressBookViewBean crumb : reload) {
                    if (crumb.getName().equals(tv.getText().toString())) {
                        // The position comes from reload.indexOf on a fresh bean built from the
                        // matched crumb's fields, so the result depends on how AddressBookViewBean
                        // compares for equality.
                        int index = reload.indexOf(new AddressBookViewBean(crumb.getName(), crumb.getId(), crumb.getDepartment()));
                        // Counts are taken before removing anything and only bound the loops
                        // below; each loop stops as soon as the target size is reached.
                        int childCount = deptNavLayout.getChildCount();
                        int trailSize = reload.size();
                        // Tapping the root while it is the only entry does nothing. Otherwise the
                        // trail is cut back to the root, and the top level is reloaded by name.
                        if (index == 0) {
                            if (reload.size() > 1) {
                                for (int i = 0; i < childCount; i++) {
                                    if (deptNavLayout.getChildCount() > 1) {
                                        deptNavLayout.removeViewAt(1);
                                    } else {
                                        break;
                                    }
                                }
                                for (int i = 0; i < trailSize; i++) {
                                    if (reload.size() > 1) {
                                        reload.remove(1);
                                    } else {
                                        break;
                                    }
                                }
                                loadDeptList(deptName);
                            }
                        } else {
                            // Keeps children 0 to 2*index and removes the rest. For example, with
                            // the children [root, >, A, >, B] and A tapped (index 1), removals at
                            // child 3 run until 3 children remain.
                            for (int i = 0; i < childCount; i++) {
                                if (deptNavLayout.getChildCount() > index * 2 + 1) {
                                    deptNavLayout.removeViewAt(index * 2 + 1);
                                } else {
                                    break;
                                }
                            }
                            // Keeps reload entries 0 to index. In the same example, [root, A, B]
                            // becomes [root, A], and A's department is then reloaded.
                            for (int i = 0; i < trailSize; i++) {
                                if (reload.size() > index + 1) {
                                    reload.remove(index + 1);
                                } else {
                                    break;
                                }
                            }
                            loadDepartment(crumb.getId());
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * 搜索通讯人员事件
     *
     * @param text 搜索输入的内容
     */
    public final void searchUsers(String text) {
        imgbg.setVisibility(View.GONE);
        searchListCS.showLoadingView();
        Retrofit searchRetrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpService searchService = searchRetrofit.create(HttpService.class);
        Call<TXLUserBean> searchTXLUser = searchService.searchTxlUserByName("Bearer " + sharedPreferences.getString("token", ""), text);
        searchTXLUser.enqueue(new Callback<TXLUserBean>() {
            @Override
            public void onResponse(Call<TXLUserBean> call, Response<TXLUserBean> response) {
                // A reply for text the box no longer holds is dropped, so a late answer to an
                // older keystroke cannot replace the current results.
                if (!text.equals(editView.getText().toString())) {
                    return;
                }
                userBean = response.body();
                if (userBean != null) {
                    // Non-null data with no records counts as empty.
                    if (userBean.getData() != null && userBean.getData().getRecords().size() > 0) {
                        messageHandler.sendEmptyMessage(4);
                        searchListCS.showDataView();
                    } else {
                        searchListCS.showEmptyView();
                    }
                } else {
                    searchListCS.showErrorView();
                }
            }

            @Override
            public void onFailure(Call<TXLUserBean> call, Throwable error) {
                // Stale failures are dropped in the same way as stale replies.
                if (!text.equals(editView.getText().toString())) {
                    return;
                }
                searchListCS.showErrorView();
                messageHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 页面事件
     */
    public final void setAction() {
        text_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text runs onTextChanged with an empty string, which hides the
                // search list and shows the directory again.
                editView.getText().clear();
                text_close.setVisibility(View.GONE);
                hideSoftInput();
            }
        });
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box ends search mode: the search helper goes back to its data view and
                // the search list is hidden.
                if (TextUtils.isEmpty(s.toString())) {
                    text_close.setVisibility(View.GONE);
                    searchListCS.showDataView();
                    imgbg.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                } else {
                    text_close.setVisibility(View.VISIBLE);
                    // Saved before the request so that the search error retry repeats this exact
                    // text.
                    lastText = s.toString();
                    searchUsers(lastText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rootView.findViewById(R.id.ll_address_book).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                // Returns false, so the touch is not consumed and normal handling goes on after
                // the keyboard is hidden.
                return false;
            }
        });

        editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only shows the trimmed text in a toast and consumes the action;
                // results come from the text watcher instead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = v.getText().toString().trim();
                    ToastHelper.showToast(getContext(), text, Toast.LENGTH_SHORT);
                    return true;
                }
                return false;
            }
        });

        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the box first hides the search list through the watcher. No new search
                // starts, so userBean still holds the results the tapped position refers to.
                editView.getText().clear();
                hideSoftInput();
                Intent intent = new Intent(getContext(), PersonalDetailsActivity.class);
                intent.putExtra("userID", userBean.getData().getRecords().get(position).getUserId() + "");
                startActivity(intent);
            }
        });
    }

    /**
     * 部门人员列表Item点击事件响应
     */
    public interface MyOnItemClickListener {
        void onItemClick(View view);
    }
}
