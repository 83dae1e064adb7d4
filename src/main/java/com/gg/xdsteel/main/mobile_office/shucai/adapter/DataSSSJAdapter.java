/*
 * Renders a list of point records as table rows with alternating background colours. Each row
 * shows a record's point name, value and dw text. The list is held as given and rows are inflated
 * from their own layout. The holder caches four views, and binding reads three string fields of
 * the record at the row's position.
 */
package com.gg.xdsteel.main.mobile_office.shucai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.shucai.bean.SSSJLBean;

import java.util.List;

public class DataSSSJAdapter extends RecyclerView.Adapter<DataSSSJAdapter.DataSSSJViewHolder> {

    public List<SSSJLBean> items;
    public DataSSSJAdapter(Context context, List<SSSJLBean> items) {
        this.items = items;
    }
    public void setPosition(int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull DataSSSJViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // All three fields come from the same list element, so the row always matches one record.
        holder.pointNameText.setText(items.get(position).getPointName());
        holder.valueText.setText(items.get(position).getValue());
        holder.dwText.setText(items.get(position).getDw());
        // Both branches set a colour because a recycled holder keeps its old background. Even
        // positions get white and odd ones the other colour, so rows 0, 1 and 2 show white,
        // tinted, white.
        if (position % 2 == 0){
            holder.container.setBackgroundResource(R.color.white);
        }else {
            holder.container.setBackgroundResource(R.color.loginbgcolor);
        }
    }

    @NonNull
    @Override
    public DataSSSJViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_ss,parent,false);
        return new DataSSSJViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return items == null ? 0 : items.size();
    }

    public class DataSSSJViewHolder extends RecyclerView.ViewHolder {

        public TextView pointNameText;
        public TextView valueText;
        public TextView dwText;
        public LinearLayout container;

        /**
         * Views are found once here, so each rebind only sets text and background.
         */
        public DataSSSJViewHolder(View itemView) {
            super(itemView);
            pointNameText = itemView.findViewById(R.id.tv_ms);
            valueText = itemView.findViewById(R.id.tv_sz);
            dwText = itemView.findViewById(R.id.tv_dw);
            container = itemView.findViewById(R.id.ll_sssj);

        }
    }
}
