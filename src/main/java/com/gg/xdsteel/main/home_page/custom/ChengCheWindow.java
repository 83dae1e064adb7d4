/*
 * Shows a centered boarding check-in popup with the person's photo, name, company, department and
 * code, read from the "message" preferences, over a background that blinks green or red depending
 * on the stored isCash flag. onCreate binds the views, picks which of the two blink tasks the
 * shared timer runs, and fills in the text; onDestroy cancels that timer. Each blink task fires on
 * the timer's own thread but posts the image swap to the layout, so the swap runs on the UI
 * thread. getMaxWidth caps the popup at 80% of the screen width.
 */
package com.gg.xdsteel.main.home_page.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.gg.xdsteel.R;
import com.gg.xdsteel.util.ConvertPhotoUtil;
import com.lxj.xpopup.core.CenterPopupView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Timer;
import java.util.TimerTask;

import com.gg.xdsteel.util.ScreenUtils;

//乘车检录窗口
public class ChengCheWindow extends CenterPopupView {
    /**
     * Fields are filled in onCreate() and stay null until it runs.
     */
    public SharedPreferences prefs;
    public ImageView exitIcon;//退出按钮图标
    public RoundedImageView photoView;//头像
    public TextView nameView;//姓名信息文本框
    public LinearLayout backgroundLayout;//背景图
    public ImageView cashIcon;
    public TextView companyView;//公司信息文本框
    public TextView departmentView;//部门信息文本框
    public TextView codeView;//工号信息文本框
    /**
     * Starts false, so the first tick of either task shows the "2" image and the next shows the
     * "1" image, alternating on every tick.
     */
    public boolean blinkOn = false;//控制灯光闪烁

    /**
     * One timer drives the blink for the window's lifetime. A cancelled Timer takes no new tasks,
     * and a TimerTask can be scheduled only once, so the setup in onCreate() works once per instance.
     */
    public final Timer timer = new Timer();

    //绿灯闪烁的定时器任务
    public TimerTask greenBlinkTask = new TimerTask() {
        @Override
        public void run() {
            // The timer calls this off the UI thread, so the background change and the flag flip
            // are both done inside the posted runnable.
            backgroundLayout.post(new Runnable() {
                @Override
                public void run() {
                    // 更新背景图片为关灯图片或开灯图片
                    if (blinkOn) {
                        backgroundLayout.setBackgroundResource(R.mipmap.chengchelv1);
                        blinkOn = false;
                    } else {
                        backgroundLayout.setBackgroundResource(R.mipmap.chengchelv2);
                        blinkOn = true;
                    }
                }
            });
        }
    };

    //红灯闪烁的定时器任务
    public TimerTask redBlinkTask = new TimerTask() {
        @Override
        public void run() {
            backgroundLayout.post(new Runnable() {
                @Override
                public void run() {
                    // 更新背景图片为关灯图片或开灯图片
                    if (blinkOn) {
                        backgroundLayout.setBackgroundResource(R.mipmap.chengchehong1);
                        blinkOn = false;
                    } else {
                        backgroundLayout.setBackgroundResource(R.mipmap.chengchehong2);
                        blinkOn = true;
                    }
                }
            });
        }
    };


    public ChengCheWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        prefs = getContext().getSharedPreferences("message",Context.MODE_PRIVATE);//获取提前存储的个人信息
        photoView = findViewById(R.id.chengche_photo);//头像
        nameView = findViewById(R.id.chengche_name);//姓名
        backgroundLayout = findViewById(R.id.ll_chengchebg);//背景图
        companyView = findViewById(R.id.chengche_company);//公司
        departmentView = findViewById(R.id.chengche_department);//部门
        codeView = findViewById(R.id.chengche_code);//工号
        exitIcon = findViewById(R.id.chengche_exit);//退出
        cashIcon = findViewById(R.id.cash);//现金检查
        // With isCash true, the green task starts at once with a 1000 ms period: the image changes
        // each second and a full cycle takes 2 s. Otherwise red "1" is set at once, then the red
        // task starts on the same schedule; its first tick switches to red "2".
        if(prefs.getBoolean("isCash",false)){
            //现金检录绿灯
            timer.schedule(greenBlinkTask, 0, 1000);
            cashIcon.setVisibility(View.VISIBLE);
        }
        else{
            backgroundLayout.setBackgroundResource(R.mipmap.chengchehong1);
            timer.schedule(redBlinkTask, 0, 1000);
            cashIcon.setVisibility(View.GONE);
        }
        exitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //获取头像
        Bitmap photo = ConvertPhotoUtil.base64ToBitmap(prefs.getString("photo",""));
        // The photo is a Base64 string under "photo", with an empty string when the key is
        // missing; Glide shows default_photo while it loads and if it fails.
        Glide.with(getContext()).load(photo).placeholder(R.mipmap.default_photo).error(R.mipmap.default_photo).into(photoView);
        nameView.setText(prefs.getString("xingming",""));//姓名
        companyView.setText(prefs.getString("company",""));//公司
        codeView.setText(prefs.getString("username",""));//工号
        departmentView.setText(prefs.getString("department",""));//部门
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.cheng_che;
    }

    /**
     * For example, a screen 1080 px wide gives 1080 × 0.80 = 864, truncated to int by the cast.
     */
    @Override
    public int getMaxWidth() {
        //假设弹窗的最大宽度为最大屏幕的80%
        return (int) ((ScreenUtils.getScreenWidth(getContext())*0.80f));
    }

    @Override
    public void onDestroy(){
        // 清理计时器
        if (timer != null) {
            // No further ticks are scheduled once this runs, so the blinking ends with the popup's
            // destruction.
            timer.cancel();
        }
        super.onDestroy();
    }
}
