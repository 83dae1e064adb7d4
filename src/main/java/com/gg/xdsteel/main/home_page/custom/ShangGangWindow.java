/*
 * Shows a centered on-duty check-in popup with the person's name, company, department, post, code
 * and photo, read from the "message" preferences, plus an image that spins around its Y axis
 * without end. onCreate binds every view before it starts the animation and fills in the text. The
 * exit icon dismisses the popup, and getMaxWidth caps the width at 80% of the screen.
 */
package com.gg.xdsteel.main.home_page.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.gg.xdsteel.R;
import com.gg.xdsteel.util.ConvertPhotoUtil;
import com.lxj.xpopup.core.CenterPopupView;

import com.gg.xdsteel.util.ScreenUtils;

//上岗检录窗口
public class ShangGangWindow extends CenterPopupView {
    /**
     * Fields are filled in onCreate() and stay null until it runs.
     */
    public TextView nameView;//姓名文本框
    public TextView companyView;//公司文本框
    public TextView departmentView;//部门文本框
    public TextView postView;//岗位文本框
    public TextView codeView;//工号文本框
    public ImageView exitView;//退出按钮图标
    public ImageView photoView;//头像
    public SharedPreferences prefs;
    public ImageView animateView;//动画效果


    @Override
    public void onCreate() {
        prefs = getContext().getSharedPreferences("message",Context.MODE_PRIVATE);//获取提前存储的个人信息
        nameView = findViewById(R.id.shanggang_name);//名字
        companyView = findViewById(R.id.shanggang_company);//公司
        departmentView = findViewById(R.id.shanggang_department);//部门
        postView = findViewById(R.id.shanggang_post);//岗位
        codeView = findViewById(R.id.shanggang_code);//工号
        photoView = findViewById(R.id.shanggang_photo);//头像

        exitView = findViewById(R.id.shanggang_exit);//退出按钮
        animateView = findViewById(R.id.shanggang_animate);
        // 创建并启动旋转Y轴动画
        RotateAnimationZ rotateAnimation = new RotateAnimationZ();
        // Each 2000 ms repeat turns the image 0→360 degrees about its vertical center line. The
        // accelerate-decelerate interpolator makes every turn start and end slowly.
        rotateAnimation.clockwise = true;// 设置将animation设置成顺时针动画
        rotateAnimation.axis = 1; // 设置为沿 Y 轴旋转
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        animateView.startAnimation(rotateAnimation);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //从缓存中获取信息
        nameView.setText(prefs.getString("xingming",""));//姓名
        // Missing keys yield empty strings, so absent data leaves a field blank rather than
        // setting null text.
        companyView.setText(prefs.getString("company",""));//公司
        departmentView.setText(prefs.getString("department",""));//部门
        postView.setText(prefs.getString("post",""));//岗位
        codeView.setText(prefs.getString("username",""));//工号
        //头像
        Bitmap photo = ConvertPhotoUtil.base64ToBitmap(prefs.getString("photo",""));
        // The Base64 string under "photo" is decoded to a bitmap, with default_photo as both the
        // placeholder and the error image.
        Glide.with(getContext()).load(photo).placeholder(R.mipmap.default_photo).error(R.mipmap.default_photo).into(photoView);

    }

    public ShangGangWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shang_gang;
    }

    /**
     * For example, a screen 720 px wide gives 576.
     */
    @Override
    public int getMaxWidth() {
        //假设弹窗的最大宽度为最大屏幕的80%
        return (int) ((ScreenUtils.getScreenWidth(getContext())*0.80f));
    }

}
