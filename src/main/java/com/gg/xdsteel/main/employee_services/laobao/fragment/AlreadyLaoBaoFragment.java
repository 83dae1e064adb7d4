/*
 * Shows the user's labour-protection history list, fetched once when the view is created and again
 * on retry, with a status helper switching between loading, empty, error and data views.
 * loadHistory sends an authorised request and stores the body in history. Its callback posts a
 * code 0, 1 or 2 to handler, which picks the view to show and, for data, attaches the adapter.
 * Touches on the header and the list are both forwarded to the header's horizontal scroll view.
 */
package com.gg.xdsteel.main.employee_services.laobao.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.employee_services.laobao.adapter.LaoBaoHistoryListAdapter;
import com.gg.xdsteel.main.employee_services.laobao.bean.LaoBaoHistoryBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;
import me.corer.varyview.VaryViewHelper;

public class AlreadyLaoBaoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused if onCreateView runs again, but the views are
        // looked up again and the status helper is rebuilt each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.already_fragment, container, false);
        }
        initViews();

        // prefs and statusManager must both be set before loadHistory, which reads the token from
        // prefs and calls statusManager at once.
        prefs = getContext().getSharedPreferences("message", Context.MODE_PRIVATE);

        statusManager = new VaryViewHelper.Builder()
                .setDataView(rootView.findViewById(R.id.laobao_history_list))
                .setLoadingView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_loadingview, null))
                .setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_laobao_emptyview, null))
                .setErrorView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_errorview, null))
                .setRefreshListener(new RetryClickListener())
                .build();
        loadHistory();
        return rootView;
    }

    /**
     * Gets the result codes posted by the request callback and changes the views on the handler's
     * thread. The codes are 0 for a non-empty list, 1 for a reply with no usable data, and 2 for a
     * missing body or a failed request.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    statusManager.showDataView();
                    // A new adapter is built on each successful load, reading the history field
                    // the callback just stored. It also gets the header so rows can work with it.
                    LaoBaoHistoryListAdapter adapter = new LaoBaoHistoryListAdapter(getActivity(), history, headLayout);
                    historyList.setAdapter(adapter);
                    break;
                case 1:
                    statusManager.showEmptyView();
                    break;
                case 2:
                    statusManager.showErrorView();
                    break;
            }
        }
    };

    /**
     * Kept across calls to onCreateView so the layout is inflated only once per fragment instance.
     */
    public View rootView;
    public LinearLayout headLayout;
    public ListView historyList;
    /**
     * Written by the request callback before it posts code 0, and read by the handler when it
     * builds the adapter.
     */
    public LaoBaoHistoryBean history;
    public SharedPreferences prefs;
    public VaryViewHelper statusManager;

    //加载数据
    public final void loadHistory(){
        statusManager.showLoadingView();
        Retrofit retrofit =  new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpService service = retrofit.create(HttpService.class);
        // A stored token "abc" gives "Bearer abc". With no token stored, the header is just
        // "Bearer " followed by nothing.
        String token = "Bearer "+prefs.getString("token", "");
        Call<LaoBaoHistoryBean> call = service.getLaborHistory(token);
        call.enqueue(new Callback<LaoBaoHistoryBean>() {
            @Override
            public void onResponse(Call<LaoBaoHistoryBean> call, Response<LaoBaoHistoryBean> response) {
                // Retrofit gives a null body for a non-2xx reply, which falls through to the error
                // view below.
                history = response.body();
                if(history!=null){
                    // Both tests must pass to show data. For example, a reply with code 0 but an
                    // empty list posts 1 and shows the empty view, as does any non-zero code.
                    if(history.getCode() == 0&&history.getData().size()>0){
                        handler.sendEmptyMessage(0);
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                }else{
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Call<LaoBaoHistoryBean> call, Throwable t) {
                // String.valueOf turns a null message into "null", so the contains check cannot
                // throw. Failures whose message includes that exception name post nothing and
                // leave the current view unchanged.
                if(!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    public final void initViews() {
        historyList = rootView.findViewById(R.id.laobao_history_list);
        headLayout = rootView.findViewById(R.id.head_history_layout);
        // Making the header clickable lets it receive the full stream of touch events, so the
        // listener below sees moves and not just the first down event.
        headLayout.setFocusable(true);
        headLayout.setClickable(true);
        headLayout.setOnTouchListener(new ScrollTouchListener());
        historyList.setOnTouchListener(new ScrollTouchListener());
    }

    public void onScrolled(int dx, int dy){

    }
    public class ScrollTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The horizontal scroll view is looked up again on every event, for both the header
            // and the list, so a sideways drag on either one scrolls the header.
            HorizontalScrollView view = headLayout.findViewById(R.id.history_scrollview);
            view.onTouchEvent(event);
            // Returning false lets the touched view go on handling the event, so the list still
            // scrolls vertically.
            return false;
        }
    }

    /**
     * Used by the error view's retry action. It starts a fresh request, and the callback then
     * replaces the loading view.
     */
    public class RetryClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            loadHistory();
            statusManager.showLoadingView();
        }
    }
}
