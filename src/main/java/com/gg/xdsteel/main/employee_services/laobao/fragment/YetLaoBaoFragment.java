/*
 * Shows the current labour-protection item list, loaded from the server when the view is created,
 * with a status helper moving between loading, empty, error and data views. loadData sends the
 * request with the stored token, keeps the parsed body in bean, and posts a code to handler. The
 * handler then shows the matching view or attaches the list adapter. Touch listeners on the header
 * and the list pass every event to the header's horizontal scroll view.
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
import com.gg.xdsteel.main.employee_services.laobao.adapter.LaoBaoListAdapter;
import com.gg.xdsteel.main.employee_services.laobao.bean.LaoBaoBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;
import me.corer.varyview.VaryViewHelper;

public class YetLaoBaoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls reuse the first inflated layout, though the view lookups and the status
        // helper are rebuilt every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yet_fragment, container, false);
        }
        // The preferences are read before loadData, which builds the Authorization header from the
        // stored token.
        prefs = getContext().getSharedPreferences("message", Context.MODE_PRIVATE);
        initViews();
        // Must be built before loadData, because loadData calls showLoadingView first.
        statusManager = new VaryViewHelper.Builder()
                .setDataView(rootView.findViewById(R.id.laobao_list))
                .setLoadingView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_loadingview, null))
                .setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_laobao_emptyview, null))
                .setErrorView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_errorview, null))
                .setRefreshListener(new RetryClickListener())
                .build();
        loadData();
        return rootView;
    }

    /**
     * Gets 0 for a non-empty list, 1 for an empty list or a non-zero code, and 2 for a missing
     * body or a failed request, and switches the shown view to match.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    statusManager.showDataView();
                    // The adapter gets the header as well as the bean stored by the callback. A
                    // new one replaces the old on each successful load.
                    LaoBaoListAdapter adapter = new LaoBaoListAdapter(bean, getActivity(), headLayout);
                    list.setAdapter(adapter);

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

    public View rootView;
    public LinearLayout headLayout;
    public ListView list;
    /**
     * Set in onResponse just before the message is posted, so the handler reads the newest reply.
     */
    public LaoBaoBean bean;
    public SharedPreferences prefs;
    public VaryViewHelper statusManager;

    //加载数据
    public final void loadData() {
        statusManager.showLoadingView();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpService service = retrofit.create(HttpService.class);
        // For example, a saved token "xyz" gives "Bearer xyz". If none is saved, the value is
        // "Bearer " alone.
        String token = "Bearer " + prefs.getString("token", "");
        Call<LaoBaoBean> call = service.getLaborInfo(token);
        call.enqueue(new Callback<LaoBaoBean>() {
            @Override
            public void onResponse(Call<LaoBaoBean> call, Response<LaoBaoBean> response) {
                // A body of null, as Retrofit gives for an unsuccessful HTTP status, leads to the
                // error view.
                bean = response.body();
                if (bean != null) {
                    // For example, code 0 with three items shows the data view, while code 0 with
                    // no items, or any other code, shows the empty view.
                    if (bean.getCode() == 0 && bean.getData().size() > 0) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Call<LaoBaoBean> call, Throwable t) {
                // The message is wrapped in String.valueOf so that a null message compares as
                // "null". When the message names that exception, nothing is posted and the current
                // view stays as it is.
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")) {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    public final void initViews() {
        list = rootView.findViewById(R.id.laobao_list);
        headLayout = rootView.findViewById(R.id.head_layout);
        // Clickable and focusable, the header receives whole gestures, and these are then passed
        // on to its scroll view.
        headLayout.setFocusable(true);
        headLayout.setClickable(true);
        headLayout.setOnTouchListener(new ScrollTouchListener());
        list.setOnTouchListener(new ScrollTouchListener());
    }

    public void onScrolled(int dx, int dy) {

    }

    public class ScrollTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch on the header or the list reaches this scroll view, so a sideways drag
            // anywhere scrolls the header.
            HorizontalScrollView view = headLayout.findViewById(R.id.h_scrollview);
            view.onTouchEvent(event);
            // Returning false does not consume the event, so the header or list still handles the
            // same touch.
            return false;
        }
    }

    /**
     * Hooked to the error view's retry action, this sends the request again from the start.
     */
    public class RetryClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            loadData();
            statusManager.showLoadingView();
        }
    }
}
