/*
 * Lists questionnaires page by page and opens the one the user taps. onCreate builds the Retrofit
 * service and calls loadData for page 1, which replaces records and has the handler attach a new
 * NaireListAdapter. The same handler step sets a click listener that starts QuestionActivity with
 * the record's id. Pulling down reloads page 1, and pulling up calls requestMore, which fetches
 * the page held in the page field and appends it to records. The page field, the records list and
 * naireBean from the last page-1 load are shared by these paths.
 */
package com.gg.xdsteel.main.mobile_office.questionnaire;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.questionnaire.adapter.NaireListAdapter;
import com.gg.xdsteel.main.mobile_office.questionnaire.bean.NaireBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class QuestionnaireActivity extends AppCompatActivity {

    private Retrofit retrofit;
    private HttpService httpService;
    private SharedPreferences preferences;
    private NaireBean naireBean;
    private NaireBean moreNaireBean;
    private List<NaireBean.DataBean.RecordsBean> records = new ArrayList<>();
    private ListView listView;
    private NaireListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The next page for load-more: page 1 comes from loadData, so counting starts at 2, and case 0
     * resets it to 2 after each reload.
     */
    private int page = 2;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    page = 2;
                    // A new adapter is made on every reload over the same records list, which
                    // requestMore later appends to.
                    adapter = new NaireListAdapter(QuestionnaireActivity.this,records);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(QuestionnaireActivity.this,QuestionActivity.class);
                            // The tapped row's record id becomes the "id" extra that
                            // QuestionActivity reads to fetch its questions.
                            intent.putExtra("id",records.get(i).getId());
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * The parameter shadows the page field, so loadData requests the page passed in and leaves the
     * field to the handler.
     */
    private void loadData(final int page) {
        Call<NaireBean> naireBeanCall = httpService.
                getQuestionnaireList("Bearer " +
                preferences.getString("token", ""), page);
        naireBeanCall.enqueue(new Callback<NaireBean>() {
            @Override
            public void onResponse(Call<NaireBean> call, final Response<NaireBean> response) {
                    naireBean = response.body();
                    // When the body is null or has no record list, nothing changes and the rows
                    // already shown stay.
                    if (naireBean != null && naireBean.getData().getRecords() != null) {
                        // Clearing first makes a reload replace the rows rather than adding page 1
                        // a second time.
                        records.clear();
                        for (NaireBean.DataBean.RecordsBean bean:naireBean.getData().getRecords()
                        ) {
                            records.add(bean);
                        }
                        handler.sendEmptyMessage(0);
                    }
            }

            @Override
            public void onFailure(Call<NaireBean> call, Throwable t) {

            }
        });
    }

    private void requestMore() {
        Call<NaireBean> naireBeanCall = httpService.
                getQuestionnaireList("Bearer " +
                preferences.getString("token", ""), page);
        // The counter moves on as soon as the request is queued; a failed request steps it back.
        page++;
        naireBeanCall.enqueue(new Callback<NaireBean>() {
            @Override
            public void onResponse(Call<NaireBean> call, final Response<NaireBean> response) {
                moreNaireBean = response.body();
                // Rows are appended only if the new page has rows and the page-1 count held in
                // naireBean is below total. Example: with total 25 and 10 rows on page 1, 10 < 25
                // holds, so pages 2, 3 and on are appended until one comes back empty. If page 1
                // never loaded, naireBean is null and the no-more-data branch runs.
                if (moreNaireBean != null && moreNaireBean.getData().getRecords().size() > 0 && naireBean != null &&
                        naireBean.getData().getRecords().size() <
                                naireBean.getData().getTotal()) {
                    for (NaireBean.DataBean.RecordsBean bean:
                            moreNaireBean.getData().getRecords()) {
                        records.add(bean);
                    }
                    refreshLayout.finishLoadMore();
                    // The adapter reads the records list itself, so notifying it is enough to show
                    // the appended rows.
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<NaireBean> call, Throwable t) {
                // The page is asked again on the next load-more.
                page--;
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        preferences = getSharedPreferences("message", MODE_PRIVATE);
        ImmersiveStatusBar.setStatusBarColor(QuestionnaireActivity.this);
        // Retrofit网络请求对象的构建
        retrofit = new Retrofit.Builder().baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        httpService = retrofit.create(HttpService.class);
        initViews();
        // initViews runs first so that listView and refreshLayout exist when the reply is handled.
        loadData(1);
    }

    private void initViews() {
        listView = findViewById(R.id.naire_list);
        refreshLayout = findViewById(R.id.naire_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, before loadData's reply arrives.
                QuestionnaireActivity.this.refreshLayout.finishRefresh();
                loadData(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestMore();
            }
        });
    }
}
