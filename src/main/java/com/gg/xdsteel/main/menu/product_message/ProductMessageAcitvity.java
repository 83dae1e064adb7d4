/*
 * Screen for sending a product message: the user picks one of six types, writes a description with
 * a live counter against 200, and submits. The radio buttons are set by hand through selectType,
 * which also stores the chosen type as a string in the type field, starting at "1". Submitting
 * builds a JSON body from the login values kept in the "message" preferences plus the type and
 * description, and posts it with a bearer token. The Retrofit callback reports the outcome by
 * sending what-code 0, 1 or 2 to messageHandler, which shows a toast and, on success, clears the
 * inputs.
 */
package com.gg.xdsteel.main.menu.product_message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.menu.product_message.bean.ProductMessageBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProductMessageAcitvity extends AppCompatActivity implements View.OnClickListener {

    // 顶部导航栏：返回键和标题文字
    private ImageView head_back;
    private TextView head_title;

    /**
     * Six mutually exclusive type choices; selectType unchecks the other five on each pick, so
     * only one stays checked.
     */
    private RadioButton type1_button;
    private RadioButton type2_button;
    private RadioButton type3_button;
    private RadioButton type4_button;
    private RadioButton type5_button;
    private RadioButton type6_button;
    private Button submit_button;
    private EditText tel_editor;
    private EditText detail_editor;
    /**
     * Shows the current description length as n/200.
     */
    private TextView detal_font_count;

    /**
     * Opened in onCreate; supplies username, xingming, phone and token for the submit request.
     */
    private SharedPreferences preferences;

    /**
     * Body of the last submit response; null when no body was parsed.
     */
    private ProductMessageBean messageBean;

    /**
     * Type sent to the server as a string from "1" to "6"; starts at "1" to match the button
     * checked in initViews.
     */
    private String type="1";

    /**
     * Turns callback results into UI work: 0 clears both inputs and reports success, 1 reports a
     * rejected submit, 2 reports a network error, and other codes are ignored.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // Clearing the description also fires its text watcher, so the counter resets
                    // to 0/200.
                    tel_editor.setText("");
                    detail_editor.setText("");
                    Toast.makeText(ProductMessageAcitvity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    Toast.makeText(ProductMessageAcitvity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    Toast.makeText(ProductMessageAcitvity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_message_acitvity);

        // Must be set before any submit, since submitMessage reads every request field except type
        // and description from it.
        preferences = this.getSharedPreferences("message", Context.MODE_PRIVATE);
        ImmersiveStatusBar.setStatusBarColor(this);
        head_back = findViewById(R.id.head_back);
        head_title = findViewById(R.id.head_title);

        head_title.setText("产品留言区");

        head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after setContentView because it looks up the views by id in that layout.
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 获取控件
        type1_button = findViewById(R.id.btn1);
        type2_button = findViewById(R.id.btn2);
        type3_button = findViewById(R.id.btn3);
        type4_button = findViewById(R.id.btn4);
        type5_button = findViewById(R.id.btn5);
        type6_button = findViewById(R.id.btn6);
        submit_button = findViewById(R.id.submit_message);
        tel_editor = findViewById(R.id.id_editor_tel);
        detail_editor = findViewById(R.id.id_editor_detail);
        detal_font_count = findViewById(R.id.id_editor_detail_font_count);

        // 设置OnClick事件
        type1_button.setOnClickListener(this);
        type2_button.setOnClickListener(this);
        type3_button.setOnClickListener(this);
        type4_button.setOnClickListener(this);
        type5_button.setOnClickListener(this);
        type6_button.setOnClickListener(this);
        submit_button.setOnClickListener(this);

        // 默认第一个被选中
        type1_button.setChecked(true);

        // 设置详细描述文本框的文本监听器
        detail_editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with 37 characters typed the label reads "37/200"; the count only
                // drives this label and the toast below.
                detal_font_count.setText(String.valueOf(s.length()) + "/200");
                // Fires on every edit at or above 200, so each further keystroke shows the toast
                // again.
                if (s.length() >= 200) {
                    Toast.makeText(ProductMessageAcitvity.this, "上限了，亲", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The six type buttons go to selectType; the submit button is the only path to
        // submitMessage.
        switch (v.getId()) {
            case R.id.btn1:
                selectType(1);
                break;
            case R.id.btn2:
                selectType(2);
                break;
            case R.id.btn3:
                selectType(3);
                break;
            case R.id.btn4:
                selectType(4);
                break;
            case R.id.btn5:
                selectType(5);
                break;
            case R.id.btn6:
                selectType(6);
                break;
            case R.id.submit_message:
                // A description made only of whitespace is rejected, but the untrimmed text is
                // what gets sent.
                if (TextUtils.isEmpty(detail_editor.getText().toString().trim())) {
                    Toast.makeText(this, "您输入的内容为空！", Toast.LENGTH_SHORT).show();
                } else {
                    submitMessage();
                }

                break;
        }
    }

    /**
     * 特定类型被选中，其它类型则不选中
     *
     * @param choice 选择
     */
    private void selectType(int choice) {
        // Checks only the chosen button, unchecks the other five and stores the matching type; a
        // value outside 1 to 6 changes nothing.
        switch (choice) {
            case 1:
                type1_button.setChecked(true);
                type2_button.setChecked(false);
                type3_button.setChecked(false);
                type4_button.setChecked(false);
                type5_button.setChecked(false);
                type6_button.setChecked(false);
                type="1";
                break;
            case 2:
                type1_button.setChecked(false);
                type2_button.setChecked(true);
                type3_button.setChecked(false);
                type4_button.setChecked(false);
                type5_button.setChecked(false);
                type6_button.setChecked(false);
                type="2";
                break;
            case 3:
                type1_button.setChecked(false);
                type2_button.setChecked(false);
                type3_button.setChecked(true);
                type4_button.setChecked(false);
                type5_button.setChecked(false);
                type6_button.setChecked(false);
                type="3";
                break;
            case 4:
                type1_button.setChecked(false);
                type2_button.setChecked(false);
                type3_button.setChecked(false);
                type4_button.setChecked(true);
                type5_button.setChecked(false);
                type6_button.setChecked(false);
                type="4";
                break;
            case 5:
                type1_button.setChecked(false);
                type2_button.setChecked(false);
                type3_button.setChecked(false);
                type4_button.setChecked(false);
                type5_button.setChecked(true);
                type6_button.setChecked(false);
                type="5";
                break;
            case 6:
                type1_button.setChecked(false);
                type2_button.setChecked(false);
                type3_button.setChecked(false);
                type4_button.setChecked(false);
                type5_button.setChecked(false);
                type6_button.setChecked(true);
                type="6";
                break;
        }
    }

    /**
     * 提交用户留言信息
     */
    private void submitMessage() {
        // A new Retrofit client is built on each submit, with Gson turning the response into a
        // ProductMessageBean.
        HttpService service = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HttpService.class);

        JSONObject jsonObject = new JSONObject();
        // If a put throws, the object keeps the fields put before it and the request is still
        // sent.
        try {
            // A missing preference value is sent as an empty string rather than being left out.
            jsonObject.put("code", preferences.getString("username", ""));
            jsonObject.put("name", preferences.getString("xingming", ""));
            jsonObject.put("type", type);
            jsonObject.put("description", detail_editor.getText().toString());
            jsonObject.put("phone", preferences.getString("phone", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is sent as the request body with the application/json media type.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString());

        // With no stored token the header is just "Bearer ". The call returns at once, and the
        // outcome arrives in one of the two callbacks below.
        service.updateProductMessage("Bearer " + preferences.getString("token", ""), requestBody).enqueue(new Callback<ProductMessageBean>() {

            @Override
            public void onResponse(@NonNull Call<ProductMessageBean> call, @NonNull Response<ProductMessageBean> response) {
                messageBean = response.body();
                // Success needs both a parsed body and code 0. A non-2xx status leaves the body
                // null, so it counts as failure, as does any other code.
                if ((messageBean != null) && (messageBean.getCode() == 0)) {
                    messageHandler.sendEmptyMessage(0);
                } else {
                    messageHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductMessageBean> call, @NonNull Throwable t) {
                // A failure whose message contains "java.lang.IllegalStateException" shows
                // nothing; any other failure, including one with no message, shows the network
                // toast.
                if (t.getMessage() == null || !(t.getMessage().contains("java.lang.IllegalStateException"))) {
                    messageHandler.sendEmptyMessage(2);
                }
            }
        });
    }
}
