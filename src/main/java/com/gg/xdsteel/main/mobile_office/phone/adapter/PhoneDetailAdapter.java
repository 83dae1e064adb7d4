/*
 * Binds phone directory entries to rows that show the first-level department, the second-level
 * department and the number, with a call area that opens a number dialog through a shared
 * ShowBottomDialog. getView inflates a row only when no recycled view is offered and keeps its
 * four views in a DetailViewHolder tag. It then refills every field from dataList for the
 * requested position.
 */
package com.gg.xdsteel.main.mobile_office.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.phone.bean.PhoneDetailBean;
import com.gg.xdsteel.util.ShowBottomDialog;

import java.util.List;

public class PhoneDetailAdapter extends BaseAdapter {

    public Context context;
    public List<PhoneDetailBean.DataBean> dataList;
    /**
     * One dialog helper serves every row's click handler for as long as the adapter exists.
     */
    public ShowBottomDialog dialog = new ShowBottomDialog();

    public PhoneDetailAdapter(Context context, List<PhoneDetailBean.DataBean> dataList){
        this.context = context;
        this.dataList = dataList;
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        // The four lookups happen once per inflated row; recycled rows get the holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.phone_detail_item, parent,
                    false);
            holder = new DetailViewHolder();
            holder.dept1Text = convertView.findViewById(R.id.depart_1);
            holder.dept2Text = convertView.findViewById(R.id.depart_2);
            holder.phoneText = convertView.findViewById(R.id.tele_phone);
            holder.callLayout = convertView.findViewById(R.id.ll_call);
            convertView.setTag(holder);
        }else{
            holder = (DetailViewHolder) convertView.getTag();
        }
        holder.dept1Text.setText(dataList.get(position).getDept1());
        // Without a second-level department, show the first-level one again
        if(dataList.get(position).getDept2().equals("")){
            holder.dept2Text.setText(dataList.get(position).getDept1());
        }else {
            holder.dept2Text.setText(dataList.get(position).getDept2());
        }
        holder.phoneText.setText(dataList.get(position).getPhone());
        // A new listener is set on each bind and replaces the one a recycled row carried, so a
        // click uses this call's position rather than the row's old one. It reads dataList when
        // the click happens.
        holder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showNumberDialog(context, dataList.get(position).getPhone(), false);
            }
        });
        return convertView;
    }

    public class DetailViewHolder{
        public TextView dept1Text;
        public TextView phoneText;
        public TextView dept2Text;
        public LinearLayout callLayout;
    }
}
