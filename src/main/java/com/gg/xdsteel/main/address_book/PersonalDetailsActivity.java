/*
 * Shows one employee's contact card. onCreate looks up the views, wraps the data layout in a
 * loading, empty and error state helper, reads userID from the launching intent and calls
 * loadUserData. That request goes through Retrofit with the bearer token stored under "token" in
 * the "message" preferences; the callback stores the body in userPhone and either shows the empty
 * view, or shows the data view and sends message 1 to the handler, which fills the text fields.
 * The handler, hidesPhone and both click handlers read userPhone.getData(), which is only set
 * after a non-empty response.
 */
package com.gg.xdsteel.main.address_book;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.address_book.bean.UserPhoneBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.ShowBottomDialog;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;
import me.corer.varyview.VaryViewHelper;

public class PersonalDetailsActivity extends AppCompatActivity {


    public ImageView backView;
    public TextView titleText;
    public TextView user_name;
    public TextView user_name1;

    public TextView user_department2;
    public TextView user_departmentlist;
    public TextView user_post;
    /**
     * Only message code 1 fills the card; any other code, such as the 0 sent on failure, matches
     * no case and changes nothing.
     */
    public Handler handler = new Handler(){

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    user_name.setText(userPhone.getData().getXingming());
                    //添加昵称
                    if (userPhone.getData().getXingming()!=null&&userPhone.getData().getXingming().length()>2){
                        user_name1.setText(userPhone.getData().getXingming().substring(1));
                    }else {
                        user_name1.setText(userPhone.getData().getXingming());
                    }
                    user_organization.setText(userPhone.getData().getOrganization());
                    user_name3.setText(userPhone.getData().getXingming());
                    user_code.setText(userPhone.getData().getUsername());
                    //职务判断是显示是电话
                    if (hidesPhone()){
                        user_tel.setText("");
                    }else {
                        user_tel.setText(userPhone.getData().getPhone());
                    }
                    user_department2.setText(userPhone.getData().getDepartment2());
                    // Joins department levels one to six with dashes and skips null levels: levels
                    // A, B, null, D give "A—B—D", and a null first level becomes an empty string.
                    user_departmentlist.setText((userPhone.getData().getDepartment1()!=null? userPhone.getData().getDepartment1():"")+
                            (userPhone.getData().getDepartment2()!=null?"—"+userPhone.getData().getDepartment2():"")+
                            (userPhone.getData().getDepartment3()!=null?"—"+userPhone.getData().getDepartment3():"")+
                            (userPhone.getData().getDepartment4()!=null?"—"+userPhone.getData().getDepartment4():"")+
                            (userPhone.getData().getDepartment5()!=null?"—"+userPhone.getData().getDepartment5():"")+
                            (userPhone.getData().getDepartment6()!=null?"—"+userPhone.getData().getDepartment6():""));
                    user_post.setText(userPhone.getData().getPost());
                    break;
            }
        }
    };
    public SharedPreferences sp;
    public LinearLayout copytelphones,totelphones;
    public UserPhoneBean userPhone;
    public VaryViewHelper statusView;
    public String userID;

    //提醒弹窗
    public ShowBottomDialog showBottomDialog = new ShowBottomDialog();

    public TextView user_organization,user_name3,user_code,user_tel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);

        // This is the same preferences file the login popup writes its flag to; the token used by
        // loadUserData is read from it.
        sp = getSharedPreferences("message",MODE_PRIVATE);

        // 沉浸式状态栏
        ImmersiveStatusBar.setStatusBarColor(this);

        backView = findViewById(R.id.head_back);
        titleText = findViewById(R.id.head_title);
        user_name = findViewById(R.id.user_name);
        user_name1 = findViewById(R.id.user_name1);
        user_organization = findViewById(R.id.user_organization);
        user_name3 =findViewById(R.id.user_name3);
        user_code = findViewById(R.id.user_code);
        user_tel = findViewById(R.id.user_tel);
        user_department2 = findViewById(R.id.user_department2);
        user_departmentlist = findViewById(R.id.user_departmentlist);

        user_post = findViewById(R.id.user_post);
        copytelphones= findViewById(R.id.ll_copytelphone);
        totelphones = findViewById(R.id.ll_totelphone);
        //加载数据异常处理
        statusView = new VaryViewHelper.Builder()
                .setDataView(findViewById(R.id.ll_load)) // 在该View上添加加载状态
                .setLoadingView(LayoutInflater.from(this).inflate(R.layout.layout_loadingview, null)) // 加载中的布局
                .setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null)) // 内容为空的布局
                .setErrorView(LayoutInflater.from(this).inflate(R.layout.layout_errorview, null)) // 加载失败的布局
                .setRefreshListener(new PersonalDetailsActivity.ErrorClickListener()) // 点击加载失败布局的事件
                .build();

        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // request unchanged.
        userID = getIntent().getStringExtra("userID");
        loadUserData();
        //标题栏：清空标题，返回键关闭页面
        titleText.setText("");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        copytelphones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击复制电话号码
                if (!hidesPhone()){

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(userPhone.getData().getPhone());
                    Toast.makeText(PersonalDetailsActivity.this,"复制成功，可以发给朋友们了。",Toast.LENGTH_LONG).show();

                }
            }
        });

        totelphones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击打开电话
                if (!hidesPhone()&&userPhone.getData().getPhone()!=null){

                    showBottomDialog.showNumberDialog(PersonalDetailsActivity.this, userPhone.getData().getPhone(), false);

                }
            }
        });
    }
    // The posts whose number the card hides; copy and dial refuse it for them too.
    public final boolean hidesPhone() {
        // Matching uses substring containment against nine terms, so a post containing any of them
        // anywhere matches; a null post never hides the phone.
        return userPhone.getData().getPost()!=null&&(userPhone.getData().getPost().contains("董事")||userPhone.getData().getPost().contains("总")
                 || userPhone.getData().getPost().contains("经理") ||
                 userPhone.getData().getPost().contains("书记") ||
                 userPhone.getData().getPost().contains("主任")||
                 userPhone.getData().getPost().contains("部长")||
                 userPhone.getData().getPost().contains("处长")
        ||userPhone.getData().getPost().contains("院长")||
                userPhone.getData().getPost().contains("厂长"));
    }

    public final void loadUserData() {
        // The loading view is shown before the request, and each call builds a new Retrofit
        // instance and service.
        statusView.showLoadingView();
       //加载员工页面数据
        new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HttpService.class)
                .getUserPhoneById("Bearer "+sp.getString("token",""),userID)
                .enqueue(new Callback<UserPhoneBean>() {
                    @Override
                    public void onResponse(Call<UserPhoneBean> call, Response<UserPhoneBean> response) {
                        // Retrofit's body() is null for unsuccessful responses, so those take the
                        // empty-view branch, the same as a response with no data.
                        userPhone = response.body();
                        if (userPhone== null||userPhone.getData()==null){
                            statusView.showEmptyView();
                        }else {
                            statusView.showDataView();
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserPhoneBean> call, Throwable t) {
                        // String.valueOf turns a null message into "null", so contains can run
                        // without a null check; the error view is shown for every failure either
                        // way.
                        if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                            handler.sendEmptyMessage(0);
                        }
                        statusView.showErrorView();
                    }
                });
    }

    public class ErrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // loadUserData already shows the loading view itself, so the next line shows it a
            // second time.
            loadUserData();
            statusView.showLoadingView();
        }
    }

}
