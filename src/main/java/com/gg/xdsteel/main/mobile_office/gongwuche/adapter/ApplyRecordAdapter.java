/*
 * RecyclerView adapter for the user's application records: each row is inflated from
 * apply_record_item and wrapped in a holder that keeps no child view references.
 */
package com.gg.xdsteel.main.mobile_office.gongwuche.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;

public class ApplyRecordAdapter extends RecyclerView.Adapter<ApplyRecordAdapter.ApplyRecordViewHolder>{


    /**
     * 用户申请列表的样式布局
     */
    @NonNull
    @Override
    public ApplyRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while RecyclerView itself adds the view to the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apply_record_item, parent, false);
        return new ApplyRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyRecordViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }


    /**
     * Holds only itemView, so onBindViewHolder would have to look up any child views itself.
     */
    public static class ApplyRecordViewHolder extends RecyclerView.ViewHolder {

        public ApplyRecordViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
