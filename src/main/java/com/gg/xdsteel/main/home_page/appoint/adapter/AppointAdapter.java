/*
 * Turns a list of record beans into rows of a list view, one row per record, each showing its
 * title, department, user and date. getCount and getItem read the shared records list directly,
 * and getView fills a row from the record at the same position. Rows are built once from
 * appoint_list_item and then recycled, with their text views cached in a ViewHolder held as the
 * row's tag.
 */
package com.gg.xdsteel.main.home_page.appoint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.home_page.appoint.bean.AppointBean;

import java.util.List;

public class AppointAdapter extends BaseAdapter {

    public Context context;
    /**
     * Stored as passed in, not copied; it must be non-null, since every adapter call reads it
     * directly.
     */
    public List<AppointBean.DataBean.RecordsBean> records;

    public AppointAdapter(Context context, List<AppointBean.DataBean.RecordsBean> records) {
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
        // The position doubles as the id, so ids change whenever records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its four text views are looked up only once; recycled rows
        // get them back from the tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.appoint_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = convertView.findViewById(R.id.appoint_title);
            viewHolder.deptView = convertView.findViewById(R.id.appoint_dept);
            viewHolder.userView = convertView.findViewById(R.id.appoint_user);
            viewHolder.dateView = convertView.findViewById(R.id.appoint_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(records.get(position).getTitle());
        viewHolder.userView.setText(records.get(position).getUser());
        viewHolder.deptView.setText(records.get(position).getDept());
        // datetime must be non-null and at least ten characters long, or substring throws; only
        // characters 0 to 9 are shown.
        String datetime = records.get(position).getDatetime();
        // Show only the date part (yyyy-MM-dd)
        viewHolder.dateView.setText(datetime.substring(0, 10));

        return convertView;
    }

    public class ViewHolder {
        public TextView titleView;
        public TextView deptView;
        public TextView userView;
        public TextView dateView;
    }
}
