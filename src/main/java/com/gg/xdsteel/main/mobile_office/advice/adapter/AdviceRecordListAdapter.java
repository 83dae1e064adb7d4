/*
 * Binds each proposal record to one list row showing its time, content, a status text and a
 * remark. Rows are recycled: a newly inflated row caches its four TextViews in a ViewHolder stored
 * as the view's tag, and later calls reuse that holder instead of searching the view again.
 */
package com.gg.xdsteel.main.mobile_office.advice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.advice.bean.AdviceRecordBean;

import java.util.List;

/**
 * 提案记录ListView的Adapter
 */
public class AdviceRecordListAdapter extends BaseAdapter {
    public Context context;
    /**
     * The list passed in is kept by reference, not copied; getCount and getView read it directly.
     */
    public List<AdviceRecordBean.DataBean> items;

    public AdviceRecordListAdapter(Context context, List<AdviceRecordBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched; a recycled convertView already carries its
        // ViewHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.advice_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.timeView = convertView.findViewById(R.id.advice_record_time);
            viewHolder.contentView = convertView.findViewById(R.id.advice_record_content);
            viewHolder.replyView = convertView.findViewById(R.id.reply);
            viewHolder.remarkView = convertView.findViewById(R.id.remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.timeView.setText(items.get(position).getTime());
        viewHolder.contentView.setText(items.get(position).getContent());
        // Status "0" shows the not-accepted text and "1" shows the accepted text. A null status or
        // any other value leaves the reply text as the row last had it.
        if (items.get(position).getStatus() != null) {
            if (items.get(position).getStatus().equals("0")) {
                viewHolder.replyView.setText("未受理");
            } else if (items.get(position).getStatus().equals("1")) {
                viewHolder.replyView.setText("已受理");
            }
        }
        // A missing remark shows a placeholder instead of empty text.
        if (items.get(position).getRemark() == null) {
            viewHolder.remarkView.setText("无");
        } else {
            viewHolder.remarkView.setText(items.get(position).getRemark());
        }
        return convertView;
    }

    /**
     * 提案ListView的ViewHolder类
     */
    public class ViewHolder {
        public TextView timeView;//时间
        public TextView contentView;//提案内容
        public TextView replyView;//受理状态
        public TextView remarkView;//备注
    }
}
