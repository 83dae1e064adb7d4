/*
 * Shows the commuter bus list in a RecyclerView and lets the user search it by station or by bus
 * number, chosen from a drop-down beside the search box. Each of the three request paths (full
 * list, station, bus number) fills the shared carList from a Retrofit response and switches the
 * VaryViewHelper between its loading, data, empty and error views. Each path then messages the
 * handler, which builds a new RvAdapter and attaches the click listeners that keep selection
 * single. The keyword field is set by the text watcher and read by the handler for every new
 * adapter. On a first visit two guide overlays run one after the other, and onStop records that
 * they have been seen.
 */
package com.gg.xdsteel.main.employee_services.tongqinche;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.binioter.guideview.GuideBuilder;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.employee_services.tongqinche.adapter.RvAdapter;
import com.gg.xdsteel.main.employee_services.tongqinche.adapter.SortAadapter;
import com.gg.xdsteel.main.employee_services.tongqinche.bean.SelectALLCarBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.SimpleComponent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;
import me.corer.varyview.VaryViewHelper;

/**
 * Class: TongQinCheActivity
 * Description:通勤车列表，可按站点或车号搜索。
 */
public class TongQinCheActivity extends AppCompatActivity{
    private ImageView head_back; //标题栏
    private TextView head_title; //标题栏
    private EditText search_edit; //搜索输入框
    private VaryViewHelper statusManager; //加载状态页
    private RecyclerView recyclerView;
    private RvAdapter adapter; //适配器
    private LinearLayout linearLayout; //点击出现下拉框的组件
    private ImageView arrow; //下拉箭头
    private ListPopupWindow popupWindow = null; //下拉框
    private SortAadapter sortAadapter = null;
    private TextView chooseText; //替换显示文本
    private SharedPreferences preferences;
    /**
     * Holds the most recent response body. Every successful response overwrites it; the list on
     * screen is carList, not this object.
     */
    private SelectALLCarBean selectALLCarBean = new SelectALLCarBean();//接受数据集合
    /**
     * Shared between the three request callbacks, which clear and refill it, and the handler and
     * click listeners, whose positions i and j index straight into it. Only cars with at least one
     * station in their first four time slots are added.
     */
    private List<SelectALLCarBean.DataBean> carList = new ArrayList<>(); //车辆信息
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 0: // 展示刷新
                    Log.d("selectALLCarBean: ", "selectALLCarBean: " + carList.size());
                    adapter = new RvAdapter(TongQinCheActivity.this, carList, keyword);
                    recyclerView.setAdapter(adapter);

                    // A station click gives car index i and shift index j. Clicking an already
                    // selected shift clears only that flag. Otherwise every shift flag in every
                    // car is cleared first, so at most one shift in the whole list is selected at
                    // a time.
                    adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
                        @Override
                        public void onStationItemClick(View view, int i, int j) {
                            if (carList.get(i).getStationTimeList().get(j).getMselect()){
                                carList.get(i).getStationTimeList().get(j).setMselect(false);
                                adapter.notifyDataSetChanged();
                            }else{//实现单选
                                for (SelectALLCarBean.DataBean carBean : carList) {
                                    for (SelectALLCarBean.DataBean.StationTimeListBeanX shift : carBean.getStationTimeList()) {
                                        shift.setMselect(false);
                                    }
                                }
                                carList.get(i).getStationTimeList().get(j).setMselect(true);
                                Log.d( "p: "+i+"s"+carList.size(),"");
                                adapter.notifyDataSetChanged();
                                Log.d("OnItemClickListener: " , "OnItemClickListener: " + i );
                            }
                        }
                    });

                    // Clicking the selected car deselects it and clears all shift flags. Clicking
                    // another car clears every car and shift flag and then selects only that car,
                    // so one car at most is selected.
                    adapter.setMyCarOnItemClickListener(new MyCarOnItemClickListener() {
                        @Override
                        public void onCarItemClick(View view, int i) {
                            if (carList.get(i).getSelect()){ //再次点击已选中的车辆则取消选中
                                carList.get(i).setSelect(false);
                                //取消全部选中
                                for (SelectALLCarBean.DataBean carBean : carList) {
                                    for (SelectALLCarBean.DataBean.StationTimeListBeanX shift : carBean.getStationTimeList()){
                                        shift.setMselect(false);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }else{ //实现单独一项的点击
                                for (SelectALLCarBean.DataBean carBean : carList) { //取消全部选中
                                    carBean.setSelect(false);
                                }
                                for (SelectALLCarBean.DataBean carBean : carList) {
                                    for (SelectALLCarBean.DataBean.StationTimeListBeanX shift : carBean.getStationTimeList()) {
                                        shift.setMselect(false);
                                    }
                                }
                                Log.d("OnItemClickListener: ", "OnItemClickListener: " + i + "" + carList.size());
                                // For example, with 5 cars, clicking index 4 installs a new
                                // LinearLayoutManager with stackFromEnd set. With 3 cars nothing
                                // changes. Only onCreate and this branch set the layout manager,
                                // so the list stays stacked from the end for the rest of the
                                // activity.
                                if (carList.size()>3 && i == carList.size()-1) {
                                    // 调整最后一项的方向
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(TongQinCheActivity.this);
                                    layoutManager.setStackFromEnd(true); // 最后一项从底部开始显示
                                    recyclerView.setLayoutManager(layoutManager);
                                }
                                carList.get(i).setSelect(true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                    break;
                case 1: //数据为空
                    // The empty case attaches no click listeners, so nothing in the list responds
                    // to taps.
                    adapter = new RvAdapter(TongQinCheActivity.this, carList,keyword);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Passed to every RvAdapter the handler creates. It holds the typed text only in station mode.
     * An empty box or bus-number mode puts the fixed string back.
     */
    private String keyword = "xdsteel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_qin_che); //设置显示的界面
        preferences = this.getSharedPreferences("message", MODE_PRIVATE);
        ImmersiveStatusBar.setStatusBarColor(this); //设置顶部状态栏颜色

        head_back = findViewById(R.id.head_back);
        head_title = findViewById(R.id.head_title);
        recyclerView = findViewById(R.id.center_reclycleview);

        // 设置 OnTouchListener 来处理触摸事件
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸列表时隐藏键盘
                dismissKeyboard();
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        search_edit = findViewById(R.id.search_edit);

        head_title.setText("通勤车");
        head_back.setOnClickListener(new View.OnClickListener() { //设置标题栏返回键
            @Override
            public void onClick(View v) {
                TongQinCheActivity.this.finish();
            }
        });


        // This must be built before getCar and initSearch run, because both call showLoadingView
        // on it.
        statusManager = new VaryViewHelper.Builder()//设置加载状态和空数据等界面
                .setDataView(findViewById(R.id.center_reclycleview))
                .setLoadingView(LayoutInflater.from(this).inflate(R.layout.layout_loadingview, null))
                .setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_emptyview_tongqinche, null))
                .setErrorView(LayoutInflater.from(this).inflate(R.layout.layout_errorview, null))
                .setRefreshListener(new ErrorClickListener())
                .build();

        //选择信息组件
        linearLayout = findViewById(R.id.linearLayout);

        //判断是否第一次进入该活动
        boolean isFirstTongQin = preferences.getBoolean("isFirstTongQin", true);
        // The post defers the guide until linearLayout has been laid out, so the overlay has a
        // measured target to highlight.
        if (isFirstTongQin){
            //第一次进入该活动则显示引导提示
            linearLayout.post(() ->
                showStationGuide()
            );
        }

        arrow = findViewById(R.id.arrow);
        chooseText = findViewById(R.id.chooseText);

        //设置下拉列表框
        linearLayout.setOnClickListener(view -> showListPopupWindow(linearLayout));

        //获取全部车辆数据
        getCar();

        // 初始化搜索组件
        initSearch();

    }

    /**
     * The flag is cleared on the first stop. The guide therefore shows on every create until the
     * activity has been stopped once.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("isFirstTongQin", false);
        edit.apply();
    }

    //点击展示下拉框
    public void showListPopupWindow(View view){
        // The popup, its adapter and its listeners are created only on the first call. Later calls
        // reuse them and only re-anchor and show the popup.
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(this);
        }

        if (sortAadapter == null) {
            sortAadapter = new SortAadapter(
                    this,
                    android.R.layout.simple_list_item_1);
            popupWindow.setAdapter(sortAadapter);
            // The chosen label is written into chooseText, and onTextChanged compares that text
            // with the station and bus-number labels to pick the query. The search hint is updated
            // to match the choice.
            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    //选项被点击时的处理逻辑
                    search_edit.setHint("请输入"+sortAadapter.getItem(i));
                    chooseText.setText(sortAadapter.getItem(i));
                    popupWindow.dismiss();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    arrow.animate().setDuration(500).rotation(0).start();
                }
            });
        }
        // Anchor, offset and width are reset on every show so the popup matches the anchor's
        // current width. The offset is 5dp converted to pixels.
        popupWindow.setAnchorView(view);
        popupWindow.setVerticalOffset(dpToPx(this,5));
        popupWindow.setWidth(view.getWidth());
        popupWindow.setModal(true);
        popupWindow.show();
        // Rotates the arrow to 180 while the popup is open. The dismiss listener turns it back to
        // 0 whether the popup closes by a choice or by a tap outside.
        arrow.animate().setDuration(500).rotation(180).start();
    }

    //加载失败页面的点击事件
    private class ErrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

        }
    }

    //初始化搜索组件
    private void initSearch(){

        // Shows the loading view once more after getCar has already done so. The watcher below
        // then starts a request on every text change.
        statusManager.showLoadingView();
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 文本改变之前的操作
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 文本改变时的操作
                Log.d("CharSequence: ", "CharSequence: "+ s.toString());

                // An emptied box reloads the full list and hides the keyboard. If chooseText
                // matches neither label, no request is made.
                if (TextUtils.isEmpty(s.toString())){
                    keyword = "xdsteel";
                    getCar();
                    dismissKeyboard();
                }else if(chooseText.getText().equals("站点")){
                    //更新关键词
                    keyword = s.toString();
                    queryStation(keyword);

                }else if(chooseText.getText().equals("车号")){
                    keyword = "xdsteel";
                    queryCar(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 文本改变之后的操作
            }
        });

        // The search key only toasts the trimmed text and consumes the event. Searching happens as
        // the text changes, and other editor actions return false so default handling still runs.
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String content = textView.getText().toString().trim();
                    Toast.makeText(TongQinCheActivity.this,content,Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel. For example, 5dp at density 2.75
     * gives 13.75 + 0.5 = 14.25, which becomes 14.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    //展示数据
    private void getCar(){
        statusManager.showLoadingView();
        // The list is emptied before the request, so whatever answer arrives, carList holds only
        // this request's cars.
        carList.clear();
        Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpService httpService = retrofit1.create(HttpService.class);
        // The Authorization value is the stored token with a "Bearer " prefix. The same header is
        // built for the station and bus-number requests.
        Call<SelectALLCarBean> call1 = httpService.getCarBasicInfo("Bearer "+preferences.getString("token",""));
        Log.d("GetSelectAllCarBean: ", "GetSelectAllCarBean: "+call1.request());
        Log.d("SelectALLCarBean---: ", "SelectALLCarBean---: "+ call1.request().toString());
        // Retrofit on Android delivers enqueue callbacks on the main thread, so the view changes
        // and handler messages below run on the UI thread.
        call1.enqueue(new Callback<SelectALLCarBean>() {
            @Override
            public void onResponse(Call<SelectALLCarBean> call, Response<SelectALLCarBean> response) {
                if (!TextUtils.isEmpty(search_edit.getText())) return; // answer to an empty box, typed in since
                try {
                    // When errorBody() is non-null, the call is treated as carrying no data: the empty
                    // view is shown and message 1 is sent.
                    if (response.errorBody() != null){
                        String string = response.errorBody().string();
                        Log.d("onResponse: ", "onResponse: "+string);
                        //如果后台没有拿到数据则发送信号1 空数据
                        statusManager.showEmptyView();
                        handler.sendEmptyMessage(1);
                    }else {
                        selectALLCarBean = response.body();
                        if (selectALLCarBean.getCode() == 0 && selectALLCarBean.getData() != null){
                            //只保留至少有一个时段存在站点的车辆
                            for (SelectALLCarBean.DataBean myData : selectALLCarBean.getData()) {
                                // Each car's outer list must hold at least four entries, or get
                                // throws IndexOutOfBoundsException. A car is kept if any of slots
                                // 0 to 3 has one or more stations.
                                if (myData.getStationTimeList().get(0).getStationTimeList().size() > 0 ||
                                        myData.getStationTimeList().get(1).getStationTimeList().size() > 0 ||
                                        myData.getStationTimeList().get(2).getStationTimeList().size() > 0 ||
                                        myData.getStationTimeList().get(3).getStationTimeList().size() > 0) {
                                    carList.add(myData);
                                }
                            }

                            //更新适配器
                            statusManager.showDataView();
                            handler.sendEmptyMessage(0);
                        }else{
                            statusManager.showEmptyView();
                            //数据为空，发送信号1
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    // An IOException from reading the error body is only printed, leaving the
                    // loading view on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SelectALLCarBean> call, Throwable t) {
                //网络异常
                statusManager.showErrorView();
            }
        });
    }

    // 隐藏键盘
    private void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view has focus with a
        // window token. Otherwise it does nothing.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //站点查询
    // 通过站点进行搜索
    private void queryStation(String queryText){
        statusManager.showLoadingView();
        carList.clear();
        Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpService httpService = retrofit1.create(HttpService.class);
        // Sends the typed text unchanged as the station query. A response is applied only if the
        // box still holds that same text.
        Call<SelectALLCarBean> call1 = httpService.getStationVehicles("Bearer "+preferences.getString("token",""), queryText);
        Log.d("SelectALLCarBean1: ", "SelectALLCarBean1: "+ call1.request().toString());
        call1.enqueue(new Callback<SelectALLCarBean>() {
            @Override
            public void onResponse(Call<SelectALLCarBean> call, Response<SelectALLCarBean> response) {
                if (!queryText.equals(search_edit.getText().toString())) return; // answer to text since changed
                try {
                    if (response.errorBody() != null){
                        String string = response.errorBody().string();
                        Log.d("onResponse1: ", "onResponse1: "+string);
                        //如果后台没有拿到数据则发送信号1 空数据
                        statusManager.showEmptyView();
                        handler.sendEmptyMessage(1);
                    }else {
                        selectALLCarBean = response.body();
                        if (selectALLCarBean.getCode() == 0 && selectALLCarBean.getData() != null){
                            //只保留至少有一个时段存在站点的车辆
                            for (SelectALLCarBean.DataBean myData : selectALLCarBean.getData()) {
                                if (myData.getStationTimeList().get(0).getStationTimeList().size() > 0 ||
                                        myData.getStationTimeList().get(1).getStationTimeList().size() > 0 ||
                                        myData.getStationTimeList().get(2).getStationTimeList().size() > 0 ||
                                        myData.getStationTimeList().get(3).getStationTimeList().size() > 0) {
                                    carList.add(myData);
                                }
                            }

                            //更新适配器
                            statusManager.showDataView();
                            handler.sendEmptyMessage(0);
                        }else{
                            statusManager.showEmptyView();
                            //数据为空，发送信号1
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SelectALLCarBean> call, Throwable t) {
                //网络异常
                statusManager.showErrorView();
            }
        });

    }

    //车辆查询
    private void queryCar(String queryText){
        statusManager.showLoadingView();
        carList.clear();
        Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpService httpService = retrofit1.create(HttpService.class);
        // Searches by bus number. keyword was reset by the caller, so the new adapter gets the
        // fixed string and not the typed number.
        Call<SelectALLCarBean> call1 = httpService.getCarByNum("Bearer "+ preferences.getString("token",""),queryText);
        Log.d("SelectALLCarBean1: ", "SelectALLCarBean1: "+ call1.request().toString());
        call1.enqueue(new Callback<SelectALLCarBean>() {
            @Override
            public void onResponse(Call<SelectALLCarBean> call, Response<SelectALLCarBean> response) {
                if (!queryText.equals(search_edit.getText().toString())) return; // answer to text since changed
                try {
                    if (response.errorBody() != null){
                        String string = response.errorBody().string();
                        Log.d("onResponse1: ", "onResponse1: "+string);
                        //如果后台没有拿到数据则发送信号1 空数据
                        handler.sendEmptyMessage(1);
                        statusManager.showEmptyView();
                    }else {
                        selectALLCarBean = response.body();
                        if (selectALLCarBean.getCode() == 0 && selectALLCarBean.getData() != null){
                            //只保留至少有一个时段存在站点的车辆
                            for (SelectALLCarBean.DataBean myData : selectALLCarBean.getData()) {
                                if (myData.getStationTimeList().get(0).getStationTimeList().size() > 0 ||
                                        myData.getStationTimeList().get(1).getStationTimeList().size() > 0 ||
                                        myData.getStationTimeList().get(2).getStationTimeList().size() > 0 ||
                                        myData.getStationTimeList().get(3).getStationTimeList().size() > 0) {
                                    carList.add(myData);
                                }
                            }
                            // Unlike the other two paths, this one checks whether the filter left
                            // anything. For example, if the server returns 2 cars whose first four
                            // slots are all empty, carList stays empty, the empty view is shown,
                            // and message 0 still builds an adapter over the empty list.
                            if (carList.size()>0){
                                //更新适配器
                                statusManager.showDataView();
                            }else{
                                statusManager.showEmptyView();
                            }
                            handler.sendEmptyMessage(0);
                        }else{
                            statusManager.showEmptyView();
                            //数据为空，发送信号1
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SelectALLCarBean> call, Throwable t) {
                //网络异常
                statusManager.showErrorView();
            }
        });
    }

    /**
     * Highlights the mode selector with an overlay. Closing it starts the search-box guide, so the
     * two overlays appear in order.
     */
    private void showStationGuide(){
        GuideBuilder guideBuilder = new GuideBuilder();

        guideBuilder.setTargetView(linearLayout)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);

        // Only onDismiss acts. It chains to showSearchGuide, which is called from nowhere else in
        // this class.
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                //调用搜索引导
                showSearchGuide();
            }
        });

        guideBuilder.addComponent(new SimpleComponent("可切换站点和车号", 30, 10));

        guideBuilder.createGuide().show(this);
    }

    /**
     * The second and last step of the first-visit guide. It highlights the search box and sets no
     * dismiss listener.
     */
    private void showSearchGuide(){
        GuideBuilder guideBuilder = new GuideBuilder();

        guideBuilder.setTargetView(search_edit)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);

        guideBuilder.addComponent(new SimpleComponent("可进行搜索", 0,10));

        guideBuilder.createGuide().show(this);
    }

    //接口
    public interface MyOnItemClickListener{
        //在接口内部方法没有提供实现，而是在使用接口的类中具体实现

        //点击无需修改，修改数据与刷新在activity里写
        void onStationItemClick(View view, int i, int j);

    }

    /**
     * The adapter reports a car tap with the car's index in carList, and the listener set in the
     * handler toggles that car's selection.
     */
    public interface MyCarOnItemClickListener{
        void onCarItemClick(View view, int i);
    }
}
