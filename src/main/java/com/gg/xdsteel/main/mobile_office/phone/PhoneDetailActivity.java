/*
 * Lists the phone entries of one department. The department's dept1 comes as an intent extra.
 * onCreate finds the ListView and then calls loadDetails, which sends getPhoneDetail with the
 * Bearer token and that dept1. A successful reply copies its rows into details and posts message
 * 0, and the handler then sets a PhoneDetailAdapter. initListView must run first so listView
 * exists when the handler fires.
 */
package com.gg.xdsteel.main.mobile_office.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.phone.adapter.PhoneDetailAdapter;
import com.gg.xdsteel.main.mobile_office.phone.bean.PhoneDetailBean;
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

public class PhoneDetailActivity extends AppCompatActivity {
    public PhoneDetailBean detailBean;
    /**
     * Filled only by a non-null reply and read by the handler's adapter.
     */
    public List<PhoneDetailBean.DataBean> details;
    public SharedPreferences preferences;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_detail);

        preferences = getSharedPreferences("message", Context.MODE_PRIVATE);

        ImmersiveStatusBar.setStatusBarColor(this);

        initListView();

        // 加载联系人列表
        loadDetails();
    }

    public final void loadDetails() {
        // A new Retrofit client is built on each call. onCreate calls this only once.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HttpService service = retrofit.create(HttpService.class);

        // Same header form as elsewhere, "Bearer " plus the token. dept1 is null when the extra is
        // absent.
        Call<PhoneDetailBean> call = service.getPhoneDetail("Bearer " + preferences.getString("token", ""), getIntent().getStringExtra("dept1"));

        call.enqueue(new Callback<PhoneDetailBean>() {
            @Override
            public void onResponse(retrofit2.Call<PhoneDetailBean> call, Response<PhoneDetailBean> response) {
                detailBean = response.body();
                // A reply without a body, or with null data, leaves the list without an adapter.
                if (detailBean != null && detailBean.getData() != null) {
                    details = new ArrayList<>();
                    for (PhoneDetailBean.DataBean data : detailBean.getData()) {
                        details.add(data);
                    }
                    // The adapter is set in the handler. The callback only fills details.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<PhoneDetailBean> call, Throwable t) {
                // Message 1 has no branch in handleMessage, so a failed request leaves the list
                // empty.
                handler.sendEmptyMessage(1);
            }
        });
    }

    public final void initListView() {
        listView = findViewById(R.id.phone_list);
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                // Message 0 is the only case that changes the view.
                listView.setAdapter(new PhoneDetailAdapter(PhoneDetailActivity.this, details));
            }
        }
    };
}
