/*
 * Splash screen. One fade animation plays on the logo and both slogans. Two seconds after it ends,
 * LoginActivity starts and this activity finishes.
 */
package com.gg.xdsteel.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.util.ImmersiveStatusBar;

/*
 *@description 欢迎页
 */
public class StartActivity extends AppCompatActivity implements Animation.AnimationListener {

    public ImageView logo;
    public Animation anim;
    public TextView slogan1, slogan2;

    private void initView() {
        logo = findViewById(R.id.start_logo);
        slogan1 = findViewById(R.id.slogan1);
        slogan2 = findViewById(R.id.slogan2);
        anim = AnimationUtils.loadAnimation(this, R.anim.fade);
        // Fill-after keeps the three views in their final faded state during the wait before
        // LoginActivity opens.
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        logo.setAnimation(anim);
        slogan1.setAnimation(anim);
        slogan2.setAnimation(anim);
        // The listener is set on the one Animation object shared by all three views, so the
        // hand-off is driven by that single animation's end.
        anim.setAnimationListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ImmersiveStatusBar.setStatusBarColor(this);
        initView();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The 2000 ms delay counts from the end of the animation. finish() removes the splash, so
        // going back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
