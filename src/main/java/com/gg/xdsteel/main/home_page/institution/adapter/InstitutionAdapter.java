/*
 * Holds a list of institution records and turns each one into a list row on Android, showing its
 * title, user, department and the date part of its datetime. getCount and getItem read the records
 * list passed to the constructor, which the adapter keeps by reference. getView builds or reuses a
 * row view and fills it from the record at the given position.
 */
package com.gg.xdsteel.main.home_page.institution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.home_page.institution.bean.InstitutionBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class InstitutionAdapter extends BaseAdapter {

    public Context context;
    public List<InstitutionBean.DataBean.RecordsBean> records;

    public InstitutionAdapter(Context context, List<InstitutionBean.DataBean.RecordsBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id, so an id follows the position rather than a
        // particular record.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;//创建内部类对象
        // A null view means there is no recycled row. The layout is inflated and its four
        // TextViews are looked up once, then kept in the holder stored as the view's tag, so
        // reused rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.institution_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.setTitle(view.findViewById(R.id.institution_title));
            viewHolder.setDept(view.findViewById(R.id.institution_dept));
            viewHolder.setUser(view.findViewById(R.id.institution_user));
            viewHolder.setDatetime(view.findViewById(R.id.institution_date));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();//如果不为空，等于当前容器的标记
        }

        viewHolder.getTitle().setText(records.get(i).getTitle());
        viewHolder.getUser().setText(records.get(i).getUser());
        viewHolder.getDept().setText(records.get(i).getDept());
        // Only the first ten characters of datetime are shown. A datetime shorter than ten
        // characters throws StringIndexOutOfBoundsException, and a null one throws
        // NullPointerException.
        viewHolder.getDatetime().setText(records.get(i).getDatetime().substring(0, 10));

        return view;
    }

    @Getter
    @Setter
    public class ViewHolder {
        public TextView title;
        public TextView user;
        public TextView dept;
        public TextView datetime;
    }
}
