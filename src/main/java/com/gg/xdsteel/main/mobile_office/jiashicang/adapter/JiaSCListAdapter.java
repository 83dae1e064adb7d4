/*
 * Shows one tile per report category with its name and a Glide-loaded image, and handles taps on
 * each tile. A tap opens JiaShiCangListActivity with the bean's nname as the "jscid" extra, but
 * only when that nname is in ids. Otherwise it posts message 0 to messageHandler, which shows a
 * toast. The click listener and the handler share selectedName, which the listener writes before
 * posting so the handler can read it.
 */
package com.gg.xdsteel.main.mobile_office.jiashicang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.jiashicang.JiaShiCangActivity;
import com.gg.xdsteel.main.mobile_office.jiashicang.JiaShiCangListActivity;
import com.gg.xdsteel.main.mobile_office.jiashicang.JiashiCangBean;

import java.util.List;

public class JiaSCListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<JiashiCangBean> beans;
    /**
     * Keys that may be opened, compared by exact string equality against each bean's nname, not
     * its displayed name.
     */
    public List<String> ids;
    public Context context;
    public JiaShiCangActivity.MyOnItemClickListener itemClickListener;
    public JiaSCListAdapter(Context context, List<JiashiCangBean> beans, List<String> ids) {
        this.context=context;
        this.beans=beans;
        this.ids = ids;
    }
    /**
     * Holds only the most recent tap, since every click overwrites it.
     */
    public String selectedName;
    // Shows a "no permission" toast for the report that was last tapped
    public Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Any other message code is ignored. selectedName is read when the message is handled,
            // so two quick taps can both show the later name.
            if (msg.what == 0){
                Toast.makeText(context,"您没有"+selectedName+"报表的权限，如有需要，请联系5550100",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public int getItemCount() {
        // Only beans sets the tile count; ids affects what a tap does, not what is shown.
        return beans.size();
    }

    /**
     * The listener captures the position passed at bind time, which is the usage this lint check
     * reports.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NormalHolder normalHolder=(NormalHolder)holder;
        normalHolder.name.setText(beans.get(position).getName());
        Glide.with(context).load(beans.get(position).getImageId()).into(normalHolder.image);
        normalHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedName=beans.get(position).getName();
                // Permission is keyed on getNname, while the tile text and the toast use getName,
                // so the two fields may differ.
                if (ids.contains(beans.get(position).getNname())){
                    Intent intent=new Intent(context, JiaShiCangListActivity.class);
                    intent.putExtra("jscid",beans.get(position).getNname());
                    context.startActivity(intent);
                }else {
                    messageHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view itself; the parent is
        // passed only so the layout params resolve.
        View view= LayoutInflater.from(context).inflate(R.layout.item_jiasclist,parent,false);
        return new NormalHolder(view);
    }
    public void setMyOnItemClickListener(JiaShiCangActivity.MyOnItemClickListener listener){
        this.itemClickListener=listener;
    }

    public class NormalHolder extends RecyclerView.ViewHolder{

        public ImageView image;
        public TextView name;
        public LinearLayout layout;
        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.item_image);
            name=itemView.findViewById(R.id.item_name);
            layout=itemView.findViewById(R.id.item_ll);
        }
    }
}
