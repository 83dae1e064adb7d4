/*
 * Binds pending labour-protection rows from LaoBaoBean to a table with a separately laid-out
 * header. Each newly inflated row view registers a ScrollSyncListener on the header's horizontal
 * scroll view, so scrolling the header scrolls every created row with it. Backgrounds alternate
 * white and light gray by position. The listeners share scrollEventCount, so only the first scroll
 * event this adapter sees passes the old offsets to the YetLaoBaoFragment that contains the
 * header.
 */
package com.gg.xdsteel.main.employee_services.laobao.adapter;

import android.annotation.SuppressLint;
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
import com.gg.xdsteel.main.employee_services.laobao.bean.LaoBaoBean;
import com.gg.xdsteel.main.employee_services.laobao.fragment.YetLaoBaoFragment;

/**
 * <p>Description:劳保列表适配器<p>
 */
public class LaoBaoListAdapter extends BaseAdapter {
    public LaoBaoBean laoBaoBean;
    public Context context;
    public LinearLayout headerLayout;

    /**
     * Counter shared by all listener instances; starting at 1 lets exactly one call, the first
     * from any row, report to the fragment, and nothing here ever resets it.
     */
    public int scrollEventCount = 1;

    public LaoBaoListAdapter(LaoBaoBean laoBaoBean, Context context, LinearLayout headerLayout) {
        this.laoBaoBean = laoBaoBean;
        this.context = context;
        this.headerLayout=headerLayout;
    }

    @Override
    public int getCount() {
        // Throws a NullPointerException if the bean's data list was never set.
        return laoBaoBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return laoBaoBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a
        // record.
        return position;
    }

    public class ViewHolder {
        public LinearLayout headLayout;
        public TextView thingText;
        public TextView unitText;
        public TextView numText;
        public TextView specText;
        public TextView startTimeText;
        public TextView receivedText;


    }

    /**
     * The colors below come from Color.argb, not from resource ids.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.laobao_list_item, null);
            // Not stored in the holder; only the listener registered below keeps a reference to
            // it.
            CustomHScrollView scrollView = convertView.findViewById(R.id.h_scrollview);
            holder.headLayout =  convertView.findViewById(R.id.ll);
            holder.thingText = convertView.findViewById(R.id.laobao_thing);
            holder.unitText = convertView.findViewById(R.id.laobao_dawei);
            holder.specText = convertView.findViewById(R.id.laobao_guige);
            holder.numText = convertView.findViewById(R.id.laobao_num);
            holder.startTimeText = convertView.findViewById(R.id.laobao_start_time);
            holder.receivedText = convertView.findViewById(R.id.laobao_weather);

            //获取头部布局中的滚动视图
            CustomHScrollView headScroll = headerLayout.findViewById(R.id.h_scrollview);
            //为头部滚动视图添加监听，带动新加载条目中的滚动视图一起滚动
            headScroll.addOnScrollChangedListener(new ScrollSyncListener(scrollView));

            convertView.setTag(holder);
        } else {
            //得到已经通过setTag(Object object)给item设置好的viewholder
            holder = (ViewHolder) convertView.getTag();
        }
        // Every call rebinds all six texts, since a recycled view still shows the row it last
        // displayed.
        holder.thingText.setText(laoBaoBean.getData().get(position).getNAME());
        holder.unitText.setText(laoBaoBean.getData().get(position).getUNITNAME());
        // USENUM is a primitive int; concatenating "" yields text such as "3" instead of calling
        // setText(int), which expects a resource id.
        holder.numText.setText(laoBaoBean.getData().get(position).getUSENUM() + "");
        holder.specText.setText(laoBaoBean.getData().get(position).getMATERIALSPEC());
        holder.startTimeText.setText(laoBaoBean.getData().get(position).getUSESTARTDATE());
        holder.receivedText.setText(laoBaoBean.getData().get(position).getWHETHER());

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
            // Applies the header's new offsets to this row's scroll view with an animated scroll.
            scrollView.smoothScrollTo(l, t);
            // Only the first event also reports the previous offsets to the fragment showing
            // the header.
            if (scrollEventCount == 1) {
                ((YetLaoBaoFragment) FragmentManager.findFragment(headerLayout)).onScrolled(oldl, oldt);
            }
            // Once past 1 the check above never passes again for this adapter.
            scrollEventCount++;
        }
    }
}
