/*
 * Collects an official-car application on one screen and posts it as JSON. onCreate opens the
 * "message" preferences before initViews, which fills the name, code and office rows from them and
 * wires the clickable rows. initTimePicker then builds one date picker that both date rows share.
 * On submit, six fields are checked, then submitApply maps the car-type and mileage labels to
 * codes and sends the request with the stored token. The network callback stores the reply in
 * applyBean and posts a code to resultHandler, which reads that field and clears the form on
 * success.
 */
package com.gg.xdsteel.main.mobile_office.gongwuche;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.gongwuche.bean.ApplyBean;
import com.gg.xdsteel.main.mobile_office.gongwuche.custom.CustomCarMileWindow;
import com.gg.xdsteel.main.mobile_office.gongwuche.custom.CustomCarTypeWindow;
import com.gg.xdsteel.util.DateUtils;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import retrofit2.converter.gson.GsonConverterFactory;
import com.bigkoo.pickerview.listener.CustomListener;
import com.lxj.xpopup.XPopup;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

/**
 * 功能描述:公务车申请界面
 */
public class ApplyForCarActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout leftArrowLayout; //返回按钮
    public ImageView dotsView; //点点按钮
    /**
     * The date header inside the picker layout. It is assigned in customLayout and rewritten on
     * every wheel change, so it stays null until the picker has been built.
     */
    public TextView selectDateView;
    //界面信息
    public TextView nameView; //申请人名字
    public TextView codeView; //代码
    public TextView officeView; //部门
    public TextView useTimeView; //用车时间
    public LinearLayout useTimeLayout; //点击弹出pickerView
    public TextView niUseTimeView; //拟用车时间
    public LinearLayout niUseTimeLayout; //点击弹出pickerView
    public LinearLayout carTypeLayout; //用车类型点击弹出PopWindow
    public TextView carTypeView; //用车类型
    public LinearLayout mileLayout; //用车里程点击弹出PopWindow
    public TextView mileView; //用车里程
    public EditText numEdit; //用车人员数量
    public Button submitButton; //提交按钮
    //EditText输入框
    public EditText reasonEdit; //事由
    public EditText destinationEdit; //目的地
    public EditText phoneEdit; //电话

    /**
     * 时间选择器
     */
    public TimePickerView timePicker;

    /**
     * 用户信息存储
     */
    public SharedPreferences preferences;

    /**
     * 提交请求方法，得到返回数据
     */
    public ApplyBean applyBean;

    /**
     * 接口请求数据返回handler
     */
    public Handler resultHandler = new Handler() {
        // Message codes are 0 for a saved application (clears the form), 1 for a call that failed
        // to complete, and 2 for a response without a body or with a nonzero code.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0://提交成功
                    // Shows the server's msg from applyBean. onResponse stores applyBean before it
                    // posts message 0.
                    Toast.makeText(ApplyForCarActivity.this, applyBean.getMsg(), Toast.LENGTH_SHORT).show();
                    //提交成功，将输入框清空
                    phoneEdit.setText("");
                    // Only the entered fields are cleared. Name, code and office stay filled from
                    // preferences.
                    numEdit.setText("");
                    carTypeView.setText("");
                    useTimeView.setText("");
                    niUseTimeView.setText("");
                    destinationEdit.setText("");
                    mileView.setText("");
                    reasonEdit.setText("");
                    break;
                case 1: //网络异常
                    Toast.makeText(ApplyForCarActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    break;
                case 2://服务器请求异常
                    Toast.makeText(ApplyForCarActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up ids
        // from it.
        setContentView(R.layout.activity_apply_for_car);

        //沉浸式状态栏
        ImmersiveStatusBar.setStatusBarColor(this);

        //preferences页面存储文件
        preferences = getSharedPreferences("message", Context.MODE_PRIVATE);

        // preferences is assigned just above because initViews reads the applicant fields from it
        // right away.
        initViews();
    }

    /**
     * 设置监听
     */
    public final void initViews() {
        leftArrowLayout = findViewById(R.id.apply_left_arrow);
        leftArrowLayout.setOnClickListener(this);
        dotsView = findViewById(R.id.apply_dots);
        dotsView.setOnClickListener(this);
        nameView = findViewById(R.id.apply_name);
        codeView = findViewById(R.id.apply_code);
        officeView = findViewById(R.id.apply_office);
        // Reads the keys xingming, username and office, which submitApply also sends. A missing
        // key leaves the row empty.
        nameView.setText(preferences.getString("xingming", ""));
        codeView.setText(preferences.getString("username", ""));
        officeView.setText(preferences.getString("office", ""));
        useTimeView = findViewById(R.id.apply_use_time);
        niUseTimeView = findViewById(R.id.apply_ni_use_time);
        useTimeLayout = findViewById(R.id.ll_apply_time);
        useTimeLayout.setOnClickListener(this);
        niUseTimeLayout = findViewById(R.id.ll_ni_apply_time);
        niUseTimeLayout.setOnClickListener(this);
        carTypeLayout = findViewById(R.id.ll_car_type);
        carTypeLayout.setOnClickListener(this);
        carTypeView = findViewById(R.id.apply_car_type);
        mileLayout = findViewById(R.id.ll_apply_mile);
        mileLayout.setOnClickListener(this);
        mileView = findViewById(R.id.apply_mile);
        LinearLayout numLayout = findViewById(R.id.ll_apply_num);
        submitButton = findViewById(R.id.apply_submit);
        submitButton.setOnClickListener(this);
        reasonEdit = findViewById(R.id.apply_reason);
        destinationEdit = findViewById(R.id.apply_destination);
        phoneEdit = findViewById(R.id.apply_phone);
        numEdit = findViewById(R.id.apply_num);

        // Called last because the picker's listeners write into useTimeView and niUseTimeView,
        // which are looked up above.
        initTimePicker();
    }

    /**
     * 初始化TimePicker
     */
    public final void initTimePicker() {
        // onTimeSelect writes the date into the field of the row the picker was shown from
        // (ll_apply_time or ll_ni_apply_time). Only the year, month and day wheels are shown.
        timePicker = new TimePickerBuilder(ApplyForCarActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                //被点击的设定的时间选择器->设置text
                if (view.getId() == R.id.ll_apply_time) {
                    // Both date rows share one picker, so the view handed to show() is what
                    // decides which text field receives the date.
                    useTimeView.setText(DateUtils.formatDate(date));
                } else if (view.getId() == R.id.ll_ni_apply_time) {
                    niUseTimeView.setText(DateUtils.formatDate(date));
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView finishView = v.findViewById(R.id.tv_finish);
                TextView cancelView = v.findViewById(R.id.iv_cancel);
                selectDateView = v.findViewById(R.id.select_date);
                // The header starts at today's date before the wheels are moved.
                selectDateView.setText(DateUtils.formatDateDot(new Date()));

                finishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData reads the wheels and calls onTimeSelect with the row that
                        // opened the picker. Without it, Finish would only close the picker.
                        timePicker.returnData();
                        timePicker.dismiss();
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes without returnData, so the date fields keep their previous
                        // text.
                        timePicker.dismiss();
                    }
                });
            }
        }).setOnTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // Keeps the header in step with the wheels while scrolling, before Finish is
                // pressed.
                selectDateView.setText(DateUtils.formatDateDot(date));
            }
        }).setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.8f)//设置行间距倍数
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .build();
    }

    /**
     * Handles every listener registered in initViews. All of them are layouts, images or buttons,
     * so the keyboard is hidden before each action.
     */
    @Override
    public void onClick(View v) {
        //不是输入框被点击，都取消键盘
        if (!(v instanceof EditText)) {
            hideKeyboard();
        }
        switch (v.getId()) {
            case R.id.apply_left_arrow://返回键,结束Activity
                finish();
                break;
            case R.id.apply_dots://跳转到申请记录界面
                startActivity(new Intent(ApplyForCarActivity.this, ApplyRecordActivity.class));
                break;
            case R.id.ll_apply_time://使用车时间
            case R.id.ll_ni_apply_time://拟用车时间
                // Passing the clicked row to show() lets onTimeSelect later tell the use date from
                // the planned date.
                timePicker.show(v);
                break;
            case R.id.ll_car_type://车辆类型选择
                // The popup is given carTypeView to write its choice into. At submit that label is
                // mapped to a code by carTypeToCode.
                new XPopup.Builder(ApplyForCarActivity.this)
                        .asCustom(new CustomCarTypeWindow(ApplyForCarActivity.this, carTypeView))
                        .show();
                break;
            case R.id.ll_apply_mile://用车里程选择
                // Works the same way as the car-type popup: the chosen label goes into mileView
                // and is mapped later by mileageToCode.
                new XPopup.Builder(ApplyForCarActivity.this)
                        .asCustom(new CustomCarMileWindow(ApplyForCarActivity.this, mileView))
                        .show();
                break;
            case R.id.apply_submit: //提交申请
                //检查是否有空选项
                if (TextUtils.isEmpty(phoneEdit.getText().toString())
                        || TextUtils.isEmpty(carTypeView.getText().toString())
                        || TextUtils.isEmpty(useTimeView.getText().toString())
                        || TextUtils.isEmpty(destinationEdit.getText().toString())
                        || TextUtils.isEmpty(mileView.getText().toString())
                        || TextUtils.isEmpty(reasonEdit.getText().toString())) {
                    // Only phone, car type, use date, destination, mileage and reason are
                    // required. The passenger count and the planned date can be left empty.
                    Toast.makeText(ApplyForCarActivity.this, "您还有未填选项！", Toast.LENGTH_SHORT).show();
                } else {
                    //提交申请信息
                    submitApply();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 里程数转换为后台数据代号
     *
     * @param value 里程数
     * @return 代号
     */
    public final String mileageToCode(String value) {
        // Matches the trimmed label text exactly. For example, "大于400公里小于1000公里" gives "1", and
        // any text not listed, including an empty one, gives "".
        switch (value) {
            case "大于1000公里":
                return "2";
            case "大于400公里小于1000公里":
                return "1";
            case "小于400公里":
                return "0";
            default:
                return "";
        }
    }

    /**
     * 车辆类型转换为后台数据代号
     *
     * @param value 车辆类型
     * @return 代号
     */
    public final String carTypeToCode(String value) {
        // Works like mileageToCode. For example, "皮卡车" gives "1", while an unknown or empty label
        // gives "" and is still sent as carMode.
        switch (value) {
            case "商务车":
                return "0";
            case "皮卡车":
                return "1";
            case "面包车":
                return "2";
            case "轿车":
                return "3";
            default:
                return "";
        }
    }

    /**
     * 点击空白处取消键盘
     */
    public final void hideKeyboard() {
        // 隐藏软键盘
        View view = getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor view yet. In that case there is
        // no keyboard to hide and nothing happens.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 提交申请
     */
    public final void submitApply() {

        // 创建 retrofit 对象并创建接口服务
        HttpService service = new Retrofit
                .Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create()) //添加 Json 转换器
                .build() //创建 Retrofit 实例
                .create(HttpService.class); //创建接口服务

        //构造要上传的post数据(json格式)
        JSONObject json = new JSONObject();
        // Parses the planned-date text that the picker wrote into niUseTimeView, using this
        // pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The applicant fields come from the same preferences keys that initViews shows. A
            // missing key is sent as an empty string.
            json.put("code", preferences.getString("username", ""));
            json.put("name", preferences.getString("xingming", ""));
            json.put("unit", preferences.getString("office", ""));
            json.put("reason", reasonEdit.getText().toString().trim());
            json.put("destination", destinationEdit.getText().toString().trim());
            json.put("useDate", useTimeView.getText().toString().trim());
            json.put("phone", phoneEdit.getText().toString().trim());
            //将选择的里程数转换为代号
            json.put("mileage", mileageToCode(mileView.getText().toString().trim()));
            json.put("carMode", carTypeToCode(carTypeView.getText().toString().trim()));
            json.put("useNum", numEdit.getText().toString().trim());
            // Sends the parsed Date object rather than the text. If the field is empty or doesn't
            // fit yyyy-MM-dd, parse throws and the catch only logs it, so simulateDate is left
            // out. Because it is put last, every other key has already been set.
            json.put("simulateDate", simpleDateFormat.parse(niUseTimeView.getText().toString().trim()));
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }

        //使用 JSON 转换器构建请求实体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());

        //发起 post 请求
        Call<ApplyBean> call = service.applyOfficialCar("Bearer " + preferences.getString("token", ""), requestBody);
        // The call runs asynchronously. The callback doesn't touch the views itself: it posts
        // message codes to resultHandler, which then reads applyBean.
        call.enqueue(new Callback<ApplyBean>() {
            @Override
            public void onResponse(Call<ApplyBean> call, Response<ApplyBean> response) {
                // Code 0 sends message 0. A missing body or a nonzero code sends message 2.
                applyBean = response.body();
                if (applyBean != null) {
                    if (applyBean.getCode() == 0) {
                        resultHandler.sendEmptyMessage(0);//成功
                    } else {
                        resultHandler.sendEmptyMessage(2);//申请被拒
                    }
                } else {
                    resultHandler.sendEmptyMessage(2);//服务器请求异常
                }
            }

            @Override
            public void onFailure(Call<ApplyBean> call, Throwable t) {
                // Any failure to complete the call, as opposed to a server reply, is reported as a
                // network error through message 1.
                resultHandler.sendEmptyMessage(1);//网络异常
            }
        });
    }
}
