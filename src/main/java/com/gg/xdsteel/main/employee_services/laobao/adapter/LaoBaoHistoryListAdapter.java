/*
 * Binds collected-item history rows from LaoBaoHistoryBean to a table whose header sits in a
 * separate layout. Every time a row view is newly inflated, its horizontal scroll view is hooked
 * to the header's scroll view through a ScrollSyncListener, so scrolling the header drags every
 * created row along. Rows alternate white and light gray backgrounds. All listeners share the
 * adapter's scrollEventCount, and only the first scroll event of the adapter's lifetime forwards
 * the previous offsets to the AlreadyLaoBaoFragment that holds the header.
 */
package com.gg.xdsteel.main.employee_services.laobao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.gg.xdsteel.R;
import com.gg.xdsteel.custom.CustomHScrollView;
import com.gg.xdsteel.main.employee_services.laobao.bean.LaoBaoHistoryBean;
import com.gg.xdsteel.main.employee_services.laobao.fragment.AlreadyLaoBaoFragment;

/**
 * <p>Description:历史劳保列表适配器<p>
 */
public class LaoBaoHistoryListAdapter extends BaseAdapter {

    public Context context;
    //表格内容数据
    public LaoBaoHistoryBean historyBean;
    //表格的头布局
    public LinearLayout headerLayout;
    /**
     * Shared by every ScrollSyncListener of this adapter, since they are inner instances; starting
     * at 1 means only the very first listener call across all rows reaches the fragment, and
     * nothing here resets it.
     */
    public int scrollEventCount = 1;

    public LaoBaoHistoryListAdapter(Context context, LaoBaoHistoryBean historyBean,
                                    LinearLayout headerLayout) {
        this.context = context;
        this.historyBean = historyBean;
        this.headerLayout=headerLayout;
    }

    @Override
    public int getCount() {
        // A bean whose data list is null makes this throw a NullPointerException, so the list must
        // be set before the adapter is attached.
        return historyBean.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return historyBean.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        public TextView thingText;
        public TextView unitText;
        public TextView numText;
        public TextView specText;
        public TextView startTimeText;
        public TextView receivedText;

        public LinearLayout headLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.laobao_history_list_item, null);
            // Kept only as a local; the listener created below is the sole holder of this row's
            // scroll view.
            CustomHScrollView scrollView = convertView.findViewById(R.id.history_scrollview);
            holder.headLayout =  convertView.findViewById(R.id.head_ll);
            holder.thingText = convertView.findViewById(R.id.laobao_history_thing);
            holder.unitText = convertView.findViewById(R.id.laobao_history_danwei);
            holder.specText = convertView.findViewById(R.id.laobao_history_guige);
            holder.numText = convertView.findViewById(R.id.laobao_history_num);
            holder.startTimeText = convertView.findViewById(R.id.laobao_history_start_time);
            holder.receivedText = convertView.findViewById(R.id.laobao_history_weather);

            //获取头部布局中的滚动视图
            CustomHScrollView headScroll = headerLayout.findViewById(R.id.history_scrollview);
            //为头部滚动视图添加监听，带动新加载条目中的滚动视图一起滚动
            headScroll.addOnScrollChangedListener(new ScrollSyncListener(scrollView));

            convertView.setTag(holder);
        } else {
            //得到已经通过setTag(Object object)给item设置好的viewholder
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebinds on every call, including recycled views, because the holder's text views still
        // show the previous row.
        holder.thingText.setText(historyBean.getData().get(position).getNAME());
        holder.unitText.setText(historyBean.getData().get(position).getUNITNAME());
        // Appending "" turns the Integer into text, so setText is not given an int that it would
        // read as a resource id; a null count shows as "null".
        holder.numText.setText(historyBean.getData().get(position).getUSENUM() + "");
        holder.specText.setText(historyBean.getData().get(position).getMATERIALSPEC());
        holder.startTimeText.setText(historyBean.getData().get(position).getUSESTARTDATE());
        holder.receivedText.setText(historyBean.getData().get(position).getWHETHER());

        //实现表格条目间隔颜色
        if (position % 2 == 0) {
            int color = Color.argb(255, 255, 255, 255);
            holder.headLayout.setBackgroundColor(color);
        } else {
            int color = Color.argb(255, 244, 244, 244);
            holder.headLayout.setBackgroundColor(color);
        }

        return convertView;
    }

    public class ScrollSyncListener implements CustomHScrollView.OnScrollChangedListener {

        public CustomHScrollView scrollView;

        public ScrollSyncListener(CustomHScrollView scrollView) {
            this.scrollView=scrollView;
        }

        /**
         * 处理两个视图的联动滚动
         *
         * @param l，t 当前滚动的横纵坐标
         * @param oldl，oldt 滚动之前的坐标
         */
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Copies the header's new offsets into this row's scroll view, animating rather than
            // jumping.
            scrollView.smoothScrollTo(l, t);
            // Only the first event also reports the previous offsets to the fragment showing
            // the header.
            if (scrollEventCount == 1) {
                ((AlreadyLaoBaoFragment) FragmentManager.findFragment(headerLayout)).onScrolled(oldl, oldt);
            }
            // After the first event the counter is 2 or more, so the check above stays false for
            // the life of this adapter.
            scrollEventCount++;
        }
    }
}
