/*
 * Shows a full-width dialog at the bottom of the screen for a phone number. Tapping the number
 * opens the dialer with it filled in, and cancel closes the dialog. With limit true, a copy row
 * puts the number on the clipboard and the number is shown in groups of 4 and 8. Otherwise the
 * copy row is hidden and the number is grouped 3-4-4. dialogView holds the most recently inflated
 * layout.
 */
package com.gg.xdsteel.util;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gg.xdsteel.R;

public class ShowBottomDialog {
    public View dialogView;

    /**
     * 显示拨号对话框
     */
    public void showNumberDialog(final Context context, final String number,Boolean limit) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialogView = View.inflate(context, R.layout.dialog, null);
        dialog.setContentView(dialogView);
        TextView tvCall = dialog.findViewById(R.id.tv_take_pic);
        LinearLayout copy = dialog.findViewById(R.id.copy);
        // limit must not be null, since it is unboxed here.
        if(limit){
            copy.setVisibility(View.VISIBLE);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) dialog.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(number);
                    Toast.makeText(dialog.getContext(),"复制成功，可以发给朋友们了。",Toast.LENGTH_LONG).show();
                }
            });
            // Needs at least 12 characters; for example "400123456789" is shown as "4001
            // 23456789", and characters past the twelfth are not shown.
            tvCall.setText(number.substring(0,4) + " " + number.substring(4,12));
        }else{
            // Needs at least 11 characters; "13812345678" is shown as "138 1234 5678", and a
            // shorter string throws StringIndexOutOfBoundsException.
            tvCall.setText(number.substring(0,3) + " " + number.substring(3,7) + " " + number.substring(7,11));
            copy.setVisibility(View.GONE);
        }
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);  //添加动画效果
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        /**
         * 设置不同监听
         */
        //拨号
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        //取消对话框
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
