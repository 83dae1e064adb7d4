/*
 * Binds a list of station stop entries to rows that show the station name, its 1-based order and
 * its arrival time with the last three characters removed. The list is kept by reference as passed
 * to the constructor. Each row's layout tag receives its adapter position.
 */
package com.gg.xdsteel.main.employee_services.tongqinche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.employee_services.tongqinche.bean.SelectALLCarBean;

import java.util.List;

public class RvvAdapter extends RecyclerView.Adapter<RvvAdapter.StationViewHolder> {
    public List<SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean> stations;

    public RvvAdapter(Context context, List<SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean> mStations, int position) {
        stations = mStations;
    }
    @Override
    public void onBindViewHolder(@NonNull StationViewHolder holder, int position) {
        holder.layout.setTag(position);
        //将位置保存在选项布局的Tag中
        holder.stationView.setText(stations.get(position).getStation());
        // Shows the sequence number, so position 0 displays 1.
        holder.stateView.setText(position+1+"");
        if(stations.get(position).getArrivalTime()!=null) {
            // Drops the final three characters, so "08:30:00" becomes "08:30"; a string shorter
            // than three characters would throw here.
            holder.timeView.setText(stations.get(position).getArrivalTime().substring(0,stations.get(position).getArrivalTime().length()-3));
        }else{
            // A null arrival time shows placeholder text instead.
            holder.timeView.setText("暂无");
        }
    }

    @NonNull
    @Override
    public StationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_option, parent, false);
        return new StationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return stations == null ? 0 : stations.size();
    }
    public void setPosition(int pos) {
    }
    public class StationViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView stationView;
        public TextView stateView;
        public TextView timeView;
        public StationViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per holder, so binding only sets text.
            layout= itemView.findViewById(R.id.lay_option);
            stationView = itemView.findViewById(R.id.tv_station);
            stateView = itemView.findViewById(R.id.tv_state);
            timeView = itemView.findViewById(R.id.station_time);
        }
    }
}
