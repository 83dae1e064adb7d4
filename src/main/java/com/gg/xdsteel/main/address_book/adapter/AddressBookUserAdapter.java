/*
 * Feeds a RecyclerView with one row per address book user from a list the caller passes in,
 * filling a short name, a second text view with the full name and the post for each row. The list
 * is held by reference and read again on every count and bind. Clicks on the row layout are
 * forwarded as the clicked view to the listener set through setMyOnItemClickListener.
 */
package com.gg.xdsteel.main.address_book.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.address_book.AddressBookFragment;
import com.gg.xdsteel.main.address_book.bean.AddressBookBean;

import java.util.List;

public class AddressBookUserAdapter extends RecyclerView.Adapter<AddressBookUserAdapter.UserViewHolder> {

    /**
     * Same list object the constructor received; row positions map directly onto its indices.
     */
    public List<AddressBookBean.DataBean.UserVOForTxlListBean> users;
    public AddressBookFragment.MyOnItemClickListener onItemClickListener;

    public AddressBookUserAdapter(List<AddressBookBean.DataBean.UserVOForTxlListBean> users) {
        this.users = users;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_book_user_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        final AddressBookBean.DataBean.UserVOForTxlListBean user = users.get(position);
        // Names longer than two characters lose their first character, so a four-character name
        // shows its last three; names of one or two characters are shown whole, and a null name
        // clears the view so a recycled row keeps none of its old text.
        if (user.getXingming() != null) {
            if(user.getXingming().length()>2){
                holder.nameView.setText(user.getXingming().substring(1));
            }else {
                holder.nameView.setText(user.getXingming());
            }
        } else {
            holder.nameView.setText("");
        }
        // This view receives the full name, with null mapped to empty text for the same recycling
        // reason.
        holder.deptAddressView.setText(user.getXingming() != null ? user.getXingming() : "");
        // A null post also becomes empty text so a reused row does not show the previous user's
        // post.
        holder.postView.setText(user.getPost() != null ? user.getPost() : "");
        holder.departmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time and gets only the view, not the user or the
                // position.
                onItemClickListener.onItemClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setMyOnItemClickListener(AddressBookFragment.MyOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView deptAddressView, postView, nameView;
        public LinearLayout departmentLayout;

        public UserViewHolder(View view) {
            super(view);
            deptAddressView = view.findViewById(R.id.item_user_dept_address);
            postView = view.findViewById(R.id.item_user_post_address);
            nameView = view.findViewById(R.id.user_name);
            departmentLayout = view.findViewById(R.id.ll_department);
        }
    }
}
