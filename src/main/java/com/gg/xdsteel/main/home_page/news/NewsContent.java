/*
 * Shows one news article. The fragment inflates its layout and opens the preferences that hold the
 * token; then setupViews finds the title, department, author, date and WebView views and starts a
 * Retrofit request for the article. The response is stored in bean, and message 0 on the handler
 * fills in the views, with the article HTML shown in the WebView. onCreateView must run before
 * setupViews, because rootView and prefs are set there.
 */
package com.gg.xdsteel.main.home_page.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.home_page.news.bean.NewsContentBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

//新闻简介设新闻介绍页
public class NewsContent extends Fragment{
    private WebView webView;
    private SharedPreferences prefs;
    private View rootView;
    private TextView titleView;
    private TextView officeView;
    private TextView authorView;
    private TextView dateView;
    /**
     * The network callback writes this field and the handler reads it; the handler is only
     * messaged when both the body and its data are present.
     */
    private NewsContentBean bean;
    /**
     * The handler is created with the fragment, so handleMessage runs on the thread that built it,
     * where views may be updated.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // The content is passed as an HTML string, not a URL, so the WebView shows
                    // only what the server returned in the data field.
                    webView.loadDataWithBaseURL(null, bean.getData().getContent(), "text/html", "utf-8", null);
                    titleView.setText(bean.getData().getTitle());
                    officeView.setText(bean.getData().getDept());
                    authorView.setText(bean.getData().getUser());
                    dateView.setText(bean.getData().getDatetime());


                    break;
            }
        }
    };


    /**
     * The layout is made visible before the data arrives, so the fields stay empty until message 0
     * is handled.
     */
    public void setupViews(int newsId){
        rootView.findViewById(R.id.visible_layout).setVisibility(View.VISIBLE);
        titleView = rootView.findViewById(R.id.news_title);
        officeView = rootView.findViewById(R.id.news_office);
        webView = rootView.findViewById(R.id.webView);
        webView.setVerticalScrollBarEnabled(false);
        authorView = rootView.findViewById(R.id.news_author);
        dateView = rootView.findViewById(R.id.news_date);
        // The request is sent before the settings below are applied. The content is loaded later
        // from the handler, and by then these settings are in place.
        loadNews(newsId);
        WebSettings localSetting = webView.getSettings();
        localSetting.setJavaScriptEnabled(true);
        localSetting.setUseWideViewPort(true);
        localSetting.setLoadWithOverviewMode(true);
        localSetting.setSupportZoom(false);
        localSetting.setBuiltInZoomControls(false);
        localSetting.setBlockNetworkImage(true);
        localSetting.setAllowFileAccess(false);
        localSetting.setSaveFormData(false);
        localSetting.setDomStorageEnabled(true);
        localSetting.setJavaScriptEnabled(true);
        // This later call replaces the true value set above, so network images in the article are
        // loaded.
        localSetting.setBlockNetworkImage(false);
        localSetting.setTextSize(WebSettings.TextSize.LARGEST);
        localSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Only the last layout algorithm set takes effect, so SINGLE_COLUMN is the one used.
        localSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebChromeClient(new WebChromeClient());

    }



    /**
     * A new Retrofit client is built on every call. The token saved under "token" is sent as a
     * Bearer header, and an empty string is sent if none is saved.
     */
    private void loadNews(int newsId){
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpURL.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            HttpService service = retrofit.create(HttpService.class);
            //创建不同的请求服务
            Call<NewsContentBean> contentCall = service.getNewsDetail("Bearer " + prefs.getString("token", ""),newsId);
            new StringBuilder().append("getNewsContent: ").append(contentCall.request().toString());
            contentCall.enqueue(new Callback<NewsContentBean>() {
                @Override
                public void onResponse(Call<NewsContentBean> apiCall, Response<NewsContentBean> response) {
                    // A response without a body gives null here, and the check below then skips
                    // the handler message.
                    bean = response.body();
                    if (bean != null && bean.getData() != null) {
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailure(Call<NewsContentBean> apiCall, Throwable t) {

                }
            });

        }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, so a later call returns the same views that
        // setupViews found.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.news_content_frag,container,false);
        }

        ImmersiveStatusBar.setStatusBarColor(getActivity());
        // The token that loadNews reads comes from this "message" preferences file.
        prefs = getContext().getSharedPreferences("message", Context.MODE_PRIVATE);

        return rootView;
    }
}
