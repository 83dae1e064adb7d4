/*
 * Shows the questions of one questionnaire and posts the user's answers back to the server.
 * onCreate builds the Retrofit HttpService, and loadQuestions then asks for the questions of the
 * questionnaire whose id came in the intent extra "id", sending the saved token as a Bearer
 * header. The network callbacks pass results to the handler as message codes: 0 fills the list
 * through a QuestionAdapter, and 2 and 3 report how a submit went. On submit, the adapter's answer
 * map is turned into AnswerBean objects and checked against the question count. The answers are
 * then written to requestJson as JSON and posted by submit.
 */
package com.gg.xdsteel.main.mobile_office.questionnaire;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.questionnaire.adapter.QuestionAdapter;
import com.gg.xdsteel.main.mobile_office.questionnaire.bean.AnswerBean;
import com.gg.xdsteel.main.mobile_office.questionnaire.bean.QuestionBean;
import com.gg.xdsteel.main.mobile_office.questionnaire.bean.SubmitBean;
import com.gg.xdsteel.main.mobile_office.questionnaire.bean.ValueBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

public class QuestionActivity extends AppCompatActivity {

    private SharedPreferences preferences;
    private Retrofit retrofit;
    private HttpService httpService;
    private QuestionBean questionBean;
    private SubmitBean submitBean;
    private List<QuestionBean.DataBean> questions;
    private RecyclerView questionList;
    private TextView submitButton;
    private TextView saveButton;
    /**
     * Set by the submit listener just before submit is called; submit reads it as the request
     * body.
     */
    private String requestJson;
    private AnswerBean answer;
    /**
     * Reused across clicks: it is cleared at the start of each submit so answers from an earlier
     * attempt are not counted twice.
     */
    private List<AnswerBean> answers = new ArrayList<>();

    private QuestionAdapter adapter;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so the view work below runs on the UI thread. Code 1, sent on load
     * failure and on submit transport failure, matches no case and is dropped.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    LinearLayoutManager manager = new LinearLayoutManager(QuestionActivity.this);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    questionList.setLayoutManager(manager);
                    // The adapter and questions exist only after code 0 has been handled; the
                    // submit handler reads both and does nothing before.
                    adapter = new QuestionAdapter(QuestionActivity.this, questions);
                    questionList.setAdapter(adapter);
                    break;
                case 2:
                    Toast.makeText(QuestionActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    // Closes this screen once the server has accepted the answers.
                    finish();
                    break;
                case 3:
                    Toast.makeText(QuestionActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void loadQuestions() {
        // With no "id" extra the request uses 0, and with no stored token the header is "Bearer "
        // with nothing after it.
        Call<QuestionBean> questionBeanCall = httpService.getQuestionList("Bearer " +
                        preferences.getString("token", ""),
                getIntent().getIntExtra("id", 0));
        questionBeanCall.enqueue(new Callback<QuestionBean>() {
            @Override
            public void onResponse(Call<QuestionBean> call,final Response<QuestionBean> response) {
                questionBean = response.body();
                // Retrofit leaves the body null for a non-2xx reply, so a null body or missing
                // data counts as a failed load.
                if (questionBean != null && questionBean.getData() != null) {
                    // A new list is built on each reply, and case 0 passes it to the adapter.
                    questions = new ArrayList<>();
                    for (QuestionBean.DataBean bean:questionBean.getData()) {
                        questions.add(bean);
                    }
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(Call<QuestionBean> call, final Throwable t) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qustion);
        // Retrofit网络请求对象的构建
        retrofit = new Retrofit.Builder().baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        httpService = retrofit.create(HttpService.class);
        preferences = getSharedPreferences("message", MODE_PRIVATE);
        ImmersiveStatusBar.setStatusBarColor(QuestionActivity.this);
        // loadQuestions runs before initViews, but questionList is first used in the handler after
        // the reply arrives, and by then onCreate has returned and initViews has set it.
        loadQuestions();
        initViews();
    }

    private void initViews() {
        questionList = findViewById(R.id.question_list);
        submitButton = findViewById(R.id.question_submit);
        saveButton = findViewById(R.id.question_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to submit until the questions have arrived.
                if (adapter == null) return;
                answers.clear();
                // Each entry's key is stored as the question id, and its ValueBean gives the
                // answer's id and text.
                for (Map.Entry<Integer,ValueBean> entry:adapter.getMap().entrySet()) {
                    answer = new AnswerBean();
                    answer.setQuestionId(entry.getKey());
                    answer.setId(entry.getValue().getId());
                    // An empty answer stops the loop, so answers ends up shorter than questions
                    // and the count check below fails. Example: with 5 questions and an empty
                    // third entry, answers holds 2, and 2 != 5 shows the toast.
                    if (TextUtils.isEmpty(entry.getValue().getValue())) {
                        answers.remove(answer);
                        break;
                    }
                    answer.setValue(entry.getValue().getValue());
                    answers.add(answer);
                }
                // Submission needs one answer per loaded question, so a map with fewer entries
                // than questions also fails this check.
                if (questions.size() == answers.size()) {
                    Gson gson = new Gson();
                    requestJson = gson.toJson(answers);
                    submit();
                } else {
                    Toast.makeText(QuestionActivity.this, "您还有题未提交！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void submit() {
        // The JSON array in requestJson is sent as the raw body with type application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson);
        Call<SubmitBean> submitBeanCall = httpService.
                saveQuestionnaireAnswer("Bearer " +
                        preferences.getString("token", ""), requestBody);
        submitBeanCall.enqueue(new Callback<SubmitBean>() {
            @Override
            public void onResponse(Call<SubmitBean> call, Response<SubmitBean> response) {
                submitBean = response.body();
                // Only a parsed body whose code is 0 counts as success; any other code, or a null
                // body, shows the failure toast.
                if (submitBean != null && submitBean.getCode() == 0) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onFailure(Call<SubmitBean> call, Throwable t) {
                handler.sendEmptyMessage(1);
            }
        });
    }
}
