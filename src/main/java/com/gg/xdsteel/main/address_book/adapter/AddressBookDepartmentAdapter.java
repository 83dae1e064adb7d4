/*
 * Feeds a RecyclerView with one row per department from a list the caller passes in, showing each
 * department's name. The adapter keeps that list object itself rather than a copy, so the row
 * count and row content are read from it on every call. Row clicks go to a listener supplied
 * through setMyOnItemClickListener, which receives only the clicked view.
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

public class AddressBookDepartmentAdapter extends RecyclerView.Adapter<AddressBookDepartmentAdapter.DepartmentViewHolder> {

    /**
     * Same list object the constructor received; RecyclerView positions index straight into it.
     */
    public List<AddressBookBean.DataBean.SysDeptListBean> departments;
    public AddressBookFragment.MyOnItemClickListener onItemClickListener;

    public AddressBookDepartmentAdapter(List<AddressBookBean.DataBean.SysDeptListBean> departments) {
        this.departments = departments;
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_book_department_item, parent, false);
        return new DepartmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DepartmentViewHolder holder, int position) {
        final AddressBookBean.DataBean.SysDeptListBean department = departments.get(position);
        holder.addressView.setText(department.getName());
        // The listener field is read when the click happens, not when the row is bound, so a
        // listener set after binding still receives clicks on rows already on screen.
        holder.departmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the clicked view is passed on; the department and its position are not, so
                // the listener has to work them out from the view.
                onItemClickListener.onItemClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    public void setMyOnItemClickListener(AddressBookFragment.MyOnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class DepartmentViewHolder extends RecyclerView.ViewHolder {
        public TextView addressView;
        public LinearLayout departmentLayout;

        public DepartmentViewHolder(View view) {
            super(view);
            addressView = view.findViewById(R.id.item_department_address);
            departmentLayout = view.findViewById(R.id.ll_department);
        }
    }
}
