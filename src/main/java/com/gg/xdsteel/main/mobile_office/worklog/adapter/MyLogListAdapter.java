/*
 * Turns each daily log record in the supplied list into one list row showing date, weekday, short
 * and full name, work done, next-day plan and record time. getView inflates a row only when no
 * recycled view is offered, caches its text views in a LogViewHolder stored as the row's tag, and
 * then refills every field on each call so a recycled row never keeps text from its previous
 * record.
 */
package com.gg.xdsteel.main.mobile_office.worklog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MyLogBean;

import java.util.List;

/**
 * Description : 我的日志适配器
 */
public class MyLogListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Kept as the same list object that was passed in; it must not be null, because getCount calls
     * size on it.
     */
    public List<MyLogBean.DataBean.RecordsBean> records;

    public MyLogListAdapter(Context context, List<MyLogBean.DataBean.RecordsBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows list order rather than any field of the
        // record.
        return position;
    }

    /**
     * The date text drops its first five characters, so a value in yyyy-MM-dd form shows as MM-dd;
     * the record date needs at least five characters.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogViewHolder holder = null;
        // Passing the parent with attachToRoot false builds the row's layout params from the list
        // without adding the row, which the list does itself.
        if (convertView == null) {
            //要将布局转化成一个View对象
            convertView= LayoutInflater.from(context).inflate(R.layout.mylog_list_item,parent,false);
            //创建容器来将查找到的View组件对象进行保存
            holder = new LogViewHolder();
            //查找子组件并且保存到容器中
            //时间
            holder.date = convertView.findViewById(R.id.mylog_date);
            //星期
            holder.week = convertView.findViewById(R.id.mylog_week);
            //名字
            holder.name = convertView.findViewById(R.id.mylog_name);
            //全名
            holder.allName = convertView.findViewById(R.id.mylog_all_name);
            //工作内容
            holder.work = convertView.findViewById(R.id.mylog_today_work);
            //明天计划
            holder.plan = convertView.findViewById(R.id.mylog_tomorrow_plan);
            //记录时间
            holder.time = convertView.findViewById(R.id.mylog_time);
            //存储holder到convertView中
            convertView.setTag(holder);
        } else {
            //直接使用复用的convertView的Tag，以提高效率
            holder = (LogViewHolder) convertView.getTag();
        }
        //1.组件查找动作（将复杂的组件查找动作做成一次）
        //2.可以对holder中的View组件对象赋值（数据交换）
        holder.date.setText(records.get(position).getRecordDate().substring(5));
        holder.time.setText(records.get(position).getRecordTime());
        //星期
        String week = records.get(position).getRecordWeek();
        // Codes 0 to 6 map to Sunday through Saturday and any other value is shown as received; a
        // null value would fail here on equals.
        if (week.equals("0")) {
            week = "星期日";
        } else if (week.equals("1")) {
            week = "星期一";
        } else if (week.equals("2")) {
            week = "星期二";
        } else if (week.equals("3")) {
            week = "星期三";
        } else if (week.equals("4")) {
            week = "星期四";
        } else if (week.equals("5")) {
            week = "星期五";
        } else if (week.equals("6")) {
            week = "星期六";
        }
        holder.week.setText(week);
        //名字取最后两个字
        int lenName = records.get(position).getName().length();

        // Keeps the last two characters: for a name of length 3 this is substring(1), and a name
        // shorter than two characters gives a negative index.
        holder.name.setText(records.get(position).getName().substring(lenName - 2));
        holder.allName.setText(records.get(position).getName());
        holder.work.setText(records.get(position).getWork());
        holder.plan.setText(records.get(position).getPlan());
        //返回该行的View
        return convertView;
    }

    /**
     * Its private fields are still reachable from getView, because an outer class may access the
     * private members of its inner class.
     */
    public class LogViewHolder {
        //定义一个容器用来保存组件对象的引用
        private TextView date;//时间
        private TextView week;//星期
        private TextView name;//名字
        private TextView allName;//全名
        private TextView work;//工作内容
        private TextView plan;//明天计划
        private TextView time;//记录时间
    }
}
