/*
 * Feeds a list of time and location records into the rows of a vertical timeline. getView builds
 * or reuses a row view and caches its subviews in a ViewHolder kept in the view's tag. It then
 * sets the visibility of the connecting lines by row position and binds the time and location
 * text. It gives the last row a blue point and every other row a grey one.
 */
package com.gg.xdsteel.main.mobile_office.kaoqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.kaoqin.bean.KaoQinListBean;

import java.util.List;

/**
 * @ClassName TodayKaoQinAdapter
 * @Description 考勤打卡
 */
public class TodayKaoQinAdapter extends BaseAdapter {
    /**
     * Read on each adapter call, so the count and the rows follow the list's current contents
     * whenever the view asks again.
     */
    public List<KaoQinListBean> items;
    public Context context;

    public TodayKaoQinAdapter(List<KaoQinListBean> items, Context context) {
        this.items = items;
        this.context = context;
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
        // The position is the id, so an id names a slot rather than a record and changes when the
        // list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookups run only for a fresh row; a recycled row brings
        // back the holder stored by setTag below.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.today_kaoqin_list_item, null);
            holder = new ViewHolder();
            holder.setTime(convertView.findViewById(R.id.today_kaoqin_time));
            holder.setLocation(convertView.findViewById(R.id.today_kaoqin_location));

            holder.setPoint(convertView.findViewById(R.id.point));

            holder.setLineDown(convertView.findViewById(R.id.line_down));
            holder.setLineUp(convertView.findViewById(R.id.line_up));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Hide the connecting lines at the ends of the timeline
        if(items.size()>1){
            // Each end shows its inner line again, as a recycled row may have it hidden.
            if (position==0){
                // With three rows: row 0 hides its upper line, row 2 hides its lower line, and row
                // 1 shows both, so the lines join the points into one chain.
                holder.getLineUp().setVisibility(View.INVISIBLE);
                holder.getLineDown().setVisibility(View.VISIBLE);
            }else if(position==items.size()-1){
                holder.getLineDown().setVisibility(View.INVISIBLE);
                holder.getLineUp().setVisibility(View.VISIBLE);
            }else {
                holder.getLineUp().setVisibility(View.VISIBLE);
                holder.getLineDown().setVisibility(View.VISIBLE);
            }
        }else {
            // A lone row has no neighbour to join, so both lines are hidden.
            holder.getLineUp().setVisibility(View.INVISIBLE);
            holder.getLineDown().setVisibility(View.INVISIBLE);
        }

        holder.getTime().setText(items.get(position).getTime());
        holder.getLocation().setText(items.get(position).getLocation());
        // Set on every call, not only on inflation, because a recycled row may still show the
        // other colour. With a single row, that row is last and gets blue.
        if (position==items.size()-1){
            holder.getPoint().setImageResource(R.mipmap.blue_point);
        }else {
            holder.getPoint().setImageResource(R.mipmap.grey_point);
        }
        return convertView;
    }

    /**
     * Holds the row's subview references so a reused row skips the lookups.
     */
    public class ViewHolder{
        private TextView time,location;
        private ImageView point;
        private View lineDown,lineUp;

        public TextView getTime() {
            return time;
        }

        public void setTime(TextView time) {
            this.time = time;
        }

        public TextView getLocation() {
            return location;
        }

        public void setLocation(TextView location) {
            this.location = location;
        }

        public ImageView getPoint() {
            return point;
        }

        public void setPoint(ImageView point) {
            this.point = point;
        }

        public View getLineDown() {
            return lineDown;
        }

        public void setLineDown(View lineDown) {
            this.lineDown = lineDown;
        }

        public View getLineUp() {
            return lineUp;
        }

        public void setLineUp(View lineUp) {
            this.lineUp = lineUp;
        }
    }
}
