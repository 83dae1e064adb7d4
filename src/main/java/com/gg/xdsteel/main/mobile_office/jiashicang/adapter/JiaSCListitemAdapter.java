/*
 * Lists the reports of one category as rows showing each entry's report name. A tap opens
 * WebViewActivity, passing the entry's address as "jsc" and its report name as "jscname". The rows
 * come from the items list given to the constructor, which is the data list of a JiaSCItemBean
 * response.
 */
package com.gg.xdsteel.main.mobile_office.jiashicang.adapter;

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
import com.gg.xdsteel.main.mobile_office.jiashicang.JiaShiCangActivity;
import com.gg.xdsteel.main.mobile_office.jiashicang.bean.JiaSCItemBean;
import com.gg.xdsteel.util.WebViewActivity;

import java.util.List;

public class JiaSCListitemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<JiaSCItemBean.DataBean> items;
    public JiaShiCangActivity.MyOnItemClickListener itemClickListener;

    public JiaSCListitemAdapter(Context context, List<JiaSCItemBean.DataBean> items) {
        this.context=context;
        this.items=items;
    }

    @Override
    public int getItemCount() {
        // Row count follows items exactly, so an empty list shows no rows.
        return items.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NormalHolder normalHolder=(NormalHolder)holder;
        normalHolder.name.setText(items.get(position).getReportname());
        normalHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both extras are read from items at click time with the bind-time index, so the
                // list must not change under a bound row before it is tapped.
                Intent intent=new Intent(context,WebViewActivity.class);
                intent.putExtra("jsc",items.get(position).getAddress());
                intent.putExtra("jscname",items.get(position).getReportname());
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use a separate layout from the category tiles but reuse the ids item_name and
        // item_ll.
        View view= LayoutInflater.from(context).inflate(R.layout.item_jiasclist_item,parent,false);
        return new NormalHolder(view);
    }
    public void setMyOnItemItemClickListener(JiaShiCangActivity.MyOnItemClickListener listener){
        this.itemClickListener=listener;
    }
    public void setPosition(int position){
    }

    public class NormalHolder extends RecyclerView.ViewHolder{

        public TextView name;
        public LinearLayout layout;
        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.item_name);
            ImageView more=itemView.findViewById(R.id.item_more);
            layout=itemView.findViewById(R.id.item_ll);
        }
    }
}
