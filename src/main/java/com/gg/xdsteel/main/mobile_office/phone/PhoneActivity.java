/*
 * Shows the phone directory in one ListView, either as departments or as search results. onCreate
 * builds the Retrofit service, wires the search box and loads departments from getOfficePhoneAll.
 * Each change to the box queries searchPhoneByDept with the trimmed text, and clearing the box
 * reloads departments. The callbacks store results in fields and post a message to handler.
 * Message 0 installs DepartmentListAdapter and message 2 installs SearchPhoneAdapter, and each
 * also sets a row click that opens PhoneDetailActivity with the row's dept1. Each request sends
 * the stored token as a Bearer header.
 */
package com.gg.xdsteel.main.mobile_office.phone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.phone.adapter.DepartmentListAdapter;
import com.gg.xdsteel.main.mobile_office.phone.adapter.SearchPhoneAdapter;
import com.gg.xdsteel.main.mobile_office.phone.bean.DepartmentBean;
import com.gg.xdsteel.main.mobile_office.phone.bean.SearchPhoneBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;

public class PhoneActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and shared by the department and search calls.
     */
    public HttpService service;
    public Retrofit retrofit;
    /**
     * Rebuilt on each non-empty department reply. Message 0 and its row click read it by index.
     */
    public List<DepartmentBean.DataBean> departments;
    public DepartmentBean departmentBean;
    /**
     * Rebuilt on each accepted search reply. Message 2 and its row click read it by index.
     */
    public List<SearchPhoneBean.DataBean> searchItems;
    public SearchPhoneBean searchResult;
    public SharedPreferences preferences;

    public ListView departmentList;
    public EditText searchInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);

        // The token is read from this file on every request. If it is absent, the header is
        // "Bearer " with nothing after it.
        preferences = getSharedPreferences("message", Context.MODE_PRIVATE);

        ImmersiveStatusBar.setStatusBarColor(this);

        // 创建Retrofit实例
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // setupSearch runs before loadDepartments because the department callback reads
        // searchInput.
        service = retrofit.create(HttpService.class);

        // 搜索框配置
        setupSearch();

        // 加载部门
        loadDepartments();
    }

    // 加载部门列表
    public final void loadDepartments() {
        // The header is "Bearer " and the token. For example, token "abc" gives "Bearer abc".
        Call<DepartmentBean> call = service.getOfficePhoneAll("Bearer " + preferences.getString("token", ""));

        call.enqueue(new Callback<DepartmentBean>() {
            @Override
            public void onResponse(retrofit2.Call<DepartmentBean> call, Response<DepartmentBean> response) {
                departmentBean = response.body();
                // A reply that arrives after the user has started typing is dropped, so it does not
                // cover the search results.
                if (departmentBean != null && departmentBean.getData() != null && TextUtils.isEmpty(searchInput.getText())) {
                    // An empty list is not shown, so the screen keeps whatever it had before.
                    if (departmentBean.getData().size() > 0) {
                        departments = new ArrayList<>();
                        for (DepartmentBean.DataBean data : departmentBean.getData()) {
                            departments.add(data);
                        }
                        // The view swap happens in the handler. The callback only fills
                        // departments.
                        handler.sendEmptyMessage(0);
                    }
                }
            }

            // Failures are ignored, so the list keeps its current contents.
            @Override
            public void onFailure(retrofit2.Call<DepartmentBean> call, Throwable t) {

            }
        });
    }

    public final void setupSearch() {
        // The same ListView shows both departments and search results. Only the adapter changes.
        departmentList = findViewById(R.id.department_list);
        searchInput = findViewById(R.id.search_depart);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke sends its own request, so replies can come back out of order.
                // The check in onResponse sorts that out.
                if (!TextUtils.isEmpty(searchInput.getText())) {
                    Call<SearchPhoneBean> searchCall = service.searchPhoneByDept("Bearer " + preferences.getString("token", ""), searchInput.getText().toString().trim());
                    searchCall.enqueue(new Callback<SearchPhoneBean>() {
                        @Override
                        public void onResponse(retrofit2.Call<SearchPhoneBean> call, Response<SearchPhoneBean> response) {
                            searchResult = response.body();
                            // A reply to an older query than the box now holds is dropped.
                            if (searchResult != null && searchResult.getData() != null
                                    && searchInput.getText().toString().trim().equals(call.request().url().queryParameter("dept"))) {
                                searchItems = new ArrayList<>();
                                for (SearchPhoneBean.DataBean data : searchResult.getData()) {
                                    searchItems.add(data);
                                }
                                handler.sendEmptyMessage(2);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<SearchPhoneBean> call, Throwable t) {

                        }
                    });
                } else {
                    // Until the department reply arrives, the old search results stay on screen.
                    loadDepartments();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * This Handler takes the looper of the thread that creates it. Field initialisers run while
     * the activity is constructed on the main thread, so the view updates run there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0: // 更新部门列表
                    departmentList.setAdapter(null);
                    // This adapter is built over the departments list just filled by the callback.
                    departmentList.setAdapter(new DepartmentListAdapter(PhoneActivity.this, departments));
                    departmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(PhoneActivity.this, PhoneDetailActivity.class);
                            // The department's dept1 becomes the "dept1" extra, which
                            // PhoneDetailActivity sends to getPhoneDetail.
                            intent.putExtra("dept1", departments.get(i).getDept1());
                            startActivity(intent);
                        }
                    });
                    break;
                case 2: // 更新搜索界面
                    departmentList.setAdapter(null);
                    // The search adapter also gets the current trimmed query along with the
                    // results.
                    departmentList.setAdapter(new SearchPhoneAdapter(PhoneActivity.this, searchItems, searchInput.getText().toString().trim()));
                    departmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Works like the department click, but takes dept1 from the search row
                            // at the tapped index.
                            startActivity(new Intent(PhoneActivity.this, PhoneDetailActivity.class).putExtra("dept1", searchItems.get(i).getDept1()));
                        }
                    });
                    break;
            }
        }
    };
}
