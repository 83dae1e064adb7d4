/*
 * Shows a centered slider-puzzle popup over the login screen. On creation it loads one of four
 * background images at random into the puzzle view, swaps the seek bar's thumb for a scaled slider
 * image, and then attaches listeners. Dragging the bar moves the puzzle piece in proportion to
 * progress, and releasing it asks the puzzle view to check the fit. A failure shows a toast and
 * rewinds the bar; a success stores a "huakuai" flag in the "message" preferences and closes the
 * popup; the refresh button rewinds the bar and resets the puzzle.
 */
package com.gg.xdsteel.login.custom;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gg.xdsteel.R;
import com.gg.xdsteel.login.LoginActivity;
import com.gg.xdsteel.util.ImageAuthenticationView;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Random;

import com.lxj.xpopup.animator.PopupAnimator;

/**
 * 登录界面的弹窗
 */
public class HuaKuaiWindow extends CenterPopupView {
    /**
     * The context is kept as a field and later cast to Activity in initView, so it must be an
     * Activity, which the LoginActivity parameter guarantees.
     */
    public HuaKuaiWindow(LoginActivity context) {
        super(context);
        this.context = context;
    }

    public int [] imageIds;
    public ImageAuthenticationView authView;
    public SeekBar seekBar;
    public ImageView refresh;
    public Context context;
    public SharedPreferences sp;

    @Override
    public int getImplLayoutId() {
        return R.layout.slider;
    }

    @Override
    public int getMaxWidth() {
        return getPopupWidth();
    }

    @Override
    public int getMaxHeight() {
        return getPopupHeight();
    }

    /**
     * getMaxWidth and getMaxHeight return these same values, so both the size and the size limit
     * of the popup come from these two methods.
     */
    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initView must run first: initListener dereferences authView, seekBar and refresh, which
        // only initView assigns, and would throw a NullPointerException otherwise.
        initView();
        initListener();
    }

    /**
     * 初始化控件
     */
    public final void initView() {
        authView = findViewById(R.id.dy_v);
        //提供几张背景图，随机取一张
        imageIds = new int[]{R.mipmap.img6,R.mipmap.img7,R.mipmap.img8,R.mipmap.img9};
        Random random = new Random();
        // nextInt(4) yields an index from 0 to 3, so each of the four images can be picked.
        int index = random.nextInt(imageIds.length);
        //把随机选中的背景图加载到验证控件
        Glide.with(context)
                .load(imageIds[index])
                .skipMemoryCache(true)
                .placeholder(imageIds[index])
                .error(imageIds[index])
                .into(authView);
        seekBar = findViewById(R.id.sb_dy);
        //块的更改
        BitmapDrawable thumb = loadPicture((Activity) context, R.mipmap.huakuai, 600, 350);
        seekBar.setThumb(thumb);
        refresh = findViewById(R.id.btn);
    }

    /**
     * 便捷的调整图片的大小
     */
    public BitmapDrawable loadPicture(Activity activity, int resId,
                                      int newWidth, int newHeight) {

        //获取图片资源
        Resources resources = activity.getResources();

        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);

        //获取缩放为规定model的图片
        bitmap = Bitmap.createScaledBitmap(bitmap,newWidth,newHeight,true);

        //获取转换为Drawable对象的bitmap
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

        //获取bitmap的密度
        int density = bitmapDrawable.getBitmap().getDensity();

        //未设置密度时使用屏幕密度
        if (density == Bitmap.DENSITY_NONE) {

            //设置目标密度
            bitmapDrawable.setTargetDensity(resources.getDisplayMetrics());
        }
        return bitmapDrawable;
    }



    public final void initListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The piece offset is progress times the per-step distance the view derives from
                // the bar's maximum; for example, at progress 50 it moves 50 such steps.
                authView.setUnitMoveDistance(progress * authView.getUnitDistance(seekBar.getMax()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The fit is checked only when the finger is lifted, not during the drag.
                authView.checkPuzzle();
            }
        });

        //      设置验证监听器，验证失败与成功的回调
        authView.setPuzzleListener(new ImageAuthenticationView.onPuzzleListener() {
            @Override
            public void onFail() {
                Toast.makeText(context, "验证失败", Toast.LENGTH_SHORT).show();
                // setProgress also fires onProgressChanged when the value changes, so the piece
                // moves back together with the thumb.
                seekBar.setProgress(8);
            }

            @Override
            public void onSuccess() {
                // Code that reads key "huakuai" from the "message" file sees the success flag;
                // apply writes it to disk asynchronously.
                sp = context.getSharedPreferences("message", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = sp.edit();
                e.putBoolean("huakuai",true);
                e.apply();
                dismiss();
                Toast.makeText(context, "验证成功", Toast.LENGTH_SHORT).show();
            }
        });

        /**
         * 刷新控件的点击事件
         */
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on failure, the bar returns to progress 8, which moves the piece through
                // onProgressChanged before the puzzle view is reset.
                seekBar.setProgress(8);
                authView.reset();
            }
        });
    }

}
