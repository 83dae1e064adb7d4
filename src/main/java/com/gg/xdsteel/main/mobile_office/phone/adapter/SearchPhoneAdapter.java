/*
 * Binds search results to rows laid out like the phone detail rows. Both department texts pass
 * through SearchTextColor.highlight with the keyword given at construction and a fixed blue. The
 * phone number is set as plain text. Rows are inflated only when no recycled view is offered and
 * their views are kept in a SearchViewHolder tag. The call area opens a number dialog for the
 * row's phone through a shared ShowBottomDialog.
 */
package com.gg.xdsteel.main.mobile_office.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.phone.bean.SearchPhoneBean;
import com.gg.xdsteel.util.SearchTextColor;
import com.gg.xdsteel.util.ShowBottomDialog;

import java.util.List;

public class SearchPhoneAdapter extends BaseAdapter {

    public Context context;
    public List<SearchPhoneBean.DataBean> dataList;
    public ShowBottomDialog dialog = new ShowBottomDialog();
    /**
     * Used for every row. A different search needs a new adapter, or this field must be set before
     * the rows bind again.
     */
    public String keyword;

    public SearchPhoneAdapter(Context context, List<SearchPhoneBean.DataBean> dataList, String keyword){
        this.context = context;
        this.dataList = dataList;
        this.keyword = keyword;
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
        SearchViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_detail_item, parent,
                    false);
            holder = new SearchViewHolder();
            holder.dept1Text = convertView.findViewById(R.id.search_depart_1);
            holder.dept2Text = convertView.findViewById(R.id.search_depart_2);
            holder.phoneText = convertView.findViewById(R.id.search_tele_phone);
            holder.callLayout = convertView.findViewById(R.id.ll_search_call);
            convertView.setTag(holder);
        }else{
            holder = (SearchViewHolder) convertView.getTag();
        }
        // Colour used to highlight the search keyword
        int textLightBlue = Color.rgb(40, 88, 233);
        // Color.rgb packs the channels into an opaque ARGB int, 0xFF2858E9 here, and it is rebuilt
        // on each bind.
        holder.dept1Text.setText(SearchTextColor.highlight(textLightBlue, dataList.get(position).getDept1(), keyword));
        // Without a second-level department, show the first-level one again
        if(dataList.get(position).getDept2().equals("")){
            holder.dept2Text.setText(SearchTextColor.highlight(textLightBlue, dataList.get(position).getDept1(), keyword));
        }else {
            holder.dept2Text.setText(SearchTextColor.highlight(textLightBlue, dataList.get(position).getDept2(), keyword));
        }
        // Only the department texts are highlighted, so the number is shown plain even when it
        // contains the keyword.
        holder.phoneText.setText(dataList.get(position).getPhone());
        // Replaced on every bind, so a recycled row dials this position's number and not the one
        // it showed before.
        holder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showNumberDialog(context, dataList.get(position).getPhone(), false);
            }
        });
        return convertView;
    }

    public class SearchViewHolder{
        public TextView dept1Text;
        public TextView phoneText;
        public TextView dept2Text;
        public LinearLayout callLayout;
    }
}
