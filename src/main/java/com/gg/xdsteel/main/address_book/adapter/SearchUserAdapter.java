/*
 * Backs a ListView of user search results, reading every row from the records list inside the bean
 * passed to the constructor. Count, items and row text all go back through
 * userBean.getData().getRecords() on each call, so the adapter shows whatever that list holds at
 * that moment. getView reuses recycled rows by keeping their text views in a holder stored as the
 * view's tag, then fills a shortened name, the full name and a dash-joined department path.
 */
package com.gg.xdsteel.main.address_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.address_book.bean.TXLUserBean;

public class SearchUserAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public TXLUserBean userBean;//列表数据

    public SearchUserAdapter(Context context, TXLUserBean userBean) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.userBean = userBean;
    }

    @Override
    public int getCount() {
        return userBean.getData().getRecords().size();
    }

    @Override
    public Object getItem(int position) {
        return userBean.getData().getRecords().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the slot rather than the user if
        // the records list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        SearchUserViewHolder holder = null;
        //convertView为null的时候初始化convertView。
        if (convertView == null) {
            // New rows are inflated once and their three text views looked up once; the holder
            // saved as the tag lets recycled rows skip those lookups.
            holder = new SearchUserViewHolder();
            view = inflater.inflate(R.layout.txluser_item, null);
            holder.nameView = view.findViewById(R.id.item_user_name);
            holder.postView = view.findViewById(R.id.item_user_post_address);
            holder.deptView = view.findViewById(R.id.item_user_dept_address);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SearchUserViewHolder) view.getTag();
        }

        holder.nameView.setText(userBean.getData().getRecords().get(position).getXingming());
        // A null name counts as length zero, which falls through to the else branch below and sets
        // null text.
        int nameLength = userBean.getData().getRecords().get(position).getXingming() != null ? userBean.getData().getRecords().get(position).getXingming().length() : 0;
        // Names longer than two characters keep only their last two, so a five-character name
        // shows its fourth and fifth characters; shorter names are shown whole.
        if (nameLength > 2) {
            holder.nameView.setText(userBean.getData().getRecords().get(position).getXingming().substring(nameLength - 2));
        } else {
            holder.nameView.setText(userBean.getData().getRecords().get(position).getXingming());
        }
        holder.deptView.setText(userBean.getData().getRecords().get(position).getXingming());
        // Joins up to six department levels with a dash, skipping null levels: A, null, C gives
        // A—C, while a null first level followed by B gives —B with a leading dash.
        holder.postView.setText((userBean.getData().getRecords().get(position).getDepartment1() != null ? userBean.getData().getRecords().get(position).getDepartment1() : "") +
                (userBean.getData().getRecords().get(position).getDepartment2() != null ? "—" + userBean.getData().getRecords().get(position).getDepartment2() : "") +
                (userBean.getData().getRecords().get(position).getDepartment3() != null ? "—" + userBean.getData().getRecords().get(position).getDepartment3() : "") +
                (userBean.getData().getRecords().get(position).getDepartment4() != null ? "—" + userBean.getData().getRecords().get(position).getDepartment4() : "") +
                (userBean.getData().getRecords().get(position).getDepartment5() != null ? "—" + userBean.getData().getRecords().get(position).getDepartment5() : "") +
                (userBean.getData().getRecords().get(position).getDepartment6() != null ? "—" + userBean.getData().getRecords().get(position).getDepartment6() : ""));
        return view;
    }

    public class SearchUserViewHolder {
        public TextView nameView, postView, deptView;
    }
}
