/*
 * Binds department entries to rows of an AdapterView, each row showing only the entry's dept1
 * text. The adapter keeps the caller's list object, so the rows reflect that list whenever the
 * widget asks again.
 */
package com.gg.xdsteel.main.mobile_office.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.phone.bean.DepartmentBean;

import java.util.List;

public class DepartmentListAdapter extends BaseAdapter {

    public Context context;
    public List<DepartmentBean.DataBean> departments;

    public DepartmentListAdapter(Context context, List<DepartmentBean.DataBean> departments){
        this.context = context;
        this.departments = departments;
    }

    @Override
    public int getCount() {
        return departments.size();
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so it is not tied to a department and shifts if the
        // list changes order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is offered: inflate one and store its TextView
        // in a holder set as the view's tag, so reuse skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.department_list_item, parent,
                    false);
            holder = new ViewHolder();
            holder.departmentName = convertView.findViewById(R.id.department_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, overwriting text left from the row's earlier
        // position.
        holder.departmentName.setText(departments.get(position).getDept1());

        return convertView;
    }

    public class ViewHolder {
        public TextView departmentName;
    }
}
