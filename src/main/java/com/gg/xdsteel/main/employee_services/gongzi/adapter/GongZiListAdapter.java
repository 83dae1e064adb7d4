/*
 * Binds a GongZiBean's data list to an Android list, one row per DataBean showing its CYEAR,
 * CPERIOD and F_3 values. Rows are inflated once and then recycled, with their TextViews cached in
 * a ViewHolder stored as the view's tag.
 */
package com.gg.xdsteel.main.employee_services.gongzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.employee_services.gongzi.bean.GongZiBean;

public class GongZiListAdapter extends BaseAdapter {
    public Context context;
    public GongZiBean bean;
    public GongZiListAdapter(Context context, GongZiBean bean){
        this.context = context;
        this.bean = bean;
    }
    @Override
    public int getCount() {
        // The bean and its data list must be set and non-null before the list asks for the row
        // count.
        return bean.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return bean.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // With no recycled row, a new one is inflated and its three TextViews are looked up once
        // and cached in the tag, so reused rows skip findViewById.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.gongzi_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.yearView = view.findViewById(R.id.gongzi_year);
            viewHolder.monthView = view.findViewById(R.id.gongzi_month);
            viewHolder.salaryView = view.findViewById(R.id.gongzi_salary);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The year gets a trailing " - ", so a CYEAR of 2020 shows as "2020 - " ahead of the
        // period text.
        viewHolder.yearView.setText(bean.getData().get(i).getCYEAR() + " - ");
        viewHolder.monthView.setText(bean.getData().get(i).getCPERIOD());
        viewHolder.salaryView.setText(bean.getData().get(i).getF_3());

        return view;
    }

    public class ViewHolder{
        private TextView yearView;
        private TextView monthView;
        private TextView salaryView;
    }
}
