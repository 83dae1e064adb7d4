/*
 * Binds notice records to RecyclerView rows with a single holder type. A tap on a row opens
 * NoticePdfActivity with the record's id and filename as the "id" and "fileName" extras that
 * activity reads.
 */
package com.gg.xdsteel.main.mobile_office.notice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.notice.NoticeBean;
import com.gg.xdsteel.main.mobile_office.notice.NoticePdfActivity;

import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Holds the list passed to the constructor, and every bind and tap indexes into it.
     */
    public List<NoticeBean.DataBean.RecordsBean> records;

    public NoticeListAdapter(Context context, List<NoticeBean.DataBean.RecordsBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so a null list throws here.
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder creates only NoticeViewHolder.
        NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
        viewHolder.titleView.setText(records.get(position).getTitle());
        viewHolder.deptView.setText(records.get(position).getDept());
        // Shows only the first 10 characters of the datetime, so a 19-character value keeps its
        // first 10. A null datetime, or one shorter than 10 characters, throws here.
        viewHolder.dateView.setText(records.get(position).getDatetime().substring(0, 10));
        viewHolder.userView.setText(records.get(position).getUser());

        // The listener keeps the position it was bound with, which is why the lint check on that
        // parameter is suppressed.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NoticePdfActivity.class);
                // A record with null content switches this row's icon to the pdf image at tap
                // time, just before the activity opens.
                if (records.get(position).getContent() == null) {
                    viewHolder.imageView.setBackgroundResource(R.mipmap.pdf);
                }
                // The id becomes the last part of the download URL, and the fileName is handed to
                // the loading task.
                intent.putExtra("id", records.get(position).getId());
                intent.putExtra("fileName", records.get(position).getFilename());
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached, so its layout params
        // apply and RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.notice_list_item, parent, false);

        return new NoticeViewHolder(view);
    }

    /**
     * Looks up the row views once when the row is created, so binds only set their text.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, deptView, dateView, userView;
        public LinearLayout itemLayout;
        public ImageView imageView;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.notice_title);
            deptView = itemView.findViewById(R.id.notice_dept);
            dateView = itemView.findViewById(R.id.notice_date);
            userView = itemView.findViewById(R.id.notice_user);
            itemLayout = itemView.findViewById(R.id.ll_item);
            imageView = itemView.findViewById(R.id.img);
        }
    }
}
