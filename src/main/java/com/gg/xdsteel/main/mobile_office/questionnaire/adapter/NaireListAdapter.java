/*
 * Feeds a list view with questionnaire records, one row each, inflating the row layout once and
 * caching its three text views in a holder stored as the row's tag, so recycled rows skip the
 * lookups. Each row shows its 1-based position, the record's name and the start of its creation
 * time. The adapter reads the list it was given on every call, so the caller changes rows by
 * changing that list and then refreshing the view.
 */
package com.gg.xdsteel.main.mobile_office.questionnaire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.questionnaire.bean.NaireBean;

import java.util.List;

public class NaireListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Kept by reference: getCount and getView read it live, so edits the caller makes to the list
     * show once the view is refreshed.
     */
    public List<NaireBean.DataBean.RecordsBean> records;

    public NaireListAdapter(Context context, List<NaireBean.DataBean.RecordsBean> records) {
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
        // The row index doubles as the id, so an id follows the position, not the record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NaireViewHolder naireViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.naire_list_item, parent, false);
            naireViewHolder = new NaireViewHolder();
            naireViewHolder.setDate(convertView.findViewById(R.id.naire_date));
            naireViewHolder.setName(convertView.findViewById(R.id.naire_name));
            naireViewHolder.setNum(convertView.findViewById(R.id.naire_num));
            convertView.setTag(naireViewHolder);
        } else {
            naireViewHolder = (NaireViewHolder) convertView.getTag();
        }
        // Shows position plus one, e.g. the first row shows "1".
        naireViewHolder.getNum().setText(position + 1 + "");
        naireViewHolder.getName().setText(records.get(position).getName());
        // Keeps characters 0 to 9 of the creation time and drops everything after them.
        naireViewHolder.getDate().setText(records.get(position).getCreateTime().substring(0, 10));
        return convertView;
    }

    public class NaireViewHolder {
        public TextView date;
        public TextView name;
        public TextView num;

        public TextView getDate() {
            return date;
        }

        public TextView setDate(TextView date) {
            this.date = date;
            return date;
        }

        public TextView getName() {
            return name;
        }

        public TextView setName(TextView name) {
            this.name = name;
            return name;
        }

        public TextView getNum() {
            return num;
        }

        public TextView setNum(TextView num) {
            this.num = num;
            return num;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reports that not every row is enabled, while isEnabled below returns true for every
        // position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
