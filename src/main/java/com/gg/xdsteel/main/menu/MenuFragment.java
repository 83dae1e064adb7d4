/*
 * Shows the "me" tab and turns three rows into links, each click starting its own activity with a
 * plain intent that carries no extras. The inflated view is kept in rootView and reused when the
 * fragment's view is created again. The click listeners are looked up and set afresh each time.
 */
package com.gg.xdsteel.main.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.menu.change_password.ChangePasswordActivity;
import com.gg.xdsteel.main.menu.personal_data.PersonalDataActivity;
import com.gg.xdsteel.main.menu.product_message.ProductMessageAcitvity;

/**
 * “我的”界面：个人资料、修改密码、产品建议
 */
public class MenuFragment extends Fragment {
    public View rootView;
    public View personalDataLayout, changePasswordLayout, productMessageLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        initViews();
        return rootView;
    }

    /**
     * Needs rootView set first. Setting a listener replaces the earlier one, so repeated calls
     * leave exactly one listener per row.
     */
    public final void initViews() {
        personalDataLayout = rootView.findViewById(R.id.menu_personal_data);
        personalDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到个人资料界面
                startActivity(new Intent(getContext(), PersonalDataActivity.class));
            }
        });
        changePasswordLayout = rootView.findViewById(R.id.menu_change_password);
        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到修改密码界面
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
            }
        });
        productMessageLayout = rootView.findViewById(R.id.menu_product_message);
        productMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到产品建议界面
                startActivity(new Intent(getContext(), ProductMessageAcitvity.class));
            }
        });
    }
}
