/*
 * Shows each entry of a bean's plines list as a clickable row. The adapter keeps the bean and a
 * Context. onCreateViewHolder inflates a row and its holder caches the two views. onBindViewHolder
 * then sets the row text and attaches a click that starts ShuCaiSSActivity, passing the bean's
 * factory along.
 */
package com.gg.xdsteel.main.mobile_office.shucai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.shucai.ShuCaiSSActivity;
import com.gg.xdsteel.main.mobile_office.shucai.bean.SSSJBean;

public class DataAcquisitionAdapter  extends RecyclerView.Adapter<DataAcquisitionAdapter.DataAcquisitionViewHolder> {
    public SSSJBean bean;
    public Context context;

    /**
     * The Context is kept only to start the next activity from row clicks; the bean supplies both
     * the row count and every row's text.
     */
    public DataAcquisitionAdapter(Context context, SSSJBean bean) {
        this.context = context;
        this.bean = bean;
    }
    public void setPosition(int position) {
    }
    @Override
    public void onBindViewHolder(@NonNull DataAcquisitionViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.itemLayout.setTag(position);
        // The row text is the plines string at this position, so row 0 shows the first entry.
        holder.nameText.setText(bean.getPlines().get(position));

        // The listener keeps the position it was bound with. Every row therefore sends the same
        // factory but its own plines entry.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShuCaiSSActivity.class);
                intent.putExtra("Factory", bean.getFactory());
                intent.putExtra("Plines", bean.getPlines().get(position));
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public DataAcquisitionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_rv,parent,false);
        return new DataAcquisitionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null bean gives zero rows, so nothing is bound.
        return bean == null ? 0 : bean.getPlines().size();
    }

    public class DataAcquisitionViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public TextView nameText;

        public DataAcquisitionViewHolder(View itemView) {
            super(itemView);

            // Both views are looked up once per holder, so each rebind only sets text.
            itemLayout = itemView.findViewById(R.id.item_ll);
            nameText = itemView.findViewById(R.id.item_name);
        }
    }
}
