/*
 * Shows images for HTML text in a TextView. Each image path is loaded in the background with
 * Glide, while a placeholder drawable is returned at once and filled in later; the TextView passed
 * in is redrawn when the bitmap arrives.
 */
package com.gg.xdsteel.main.home_page.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class MyImageGetter implements Html.ImageGetter {
    private Context context;
    private TextView textView;

    public MyImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String s) {
        // This drawable is returned empty with zero bounds, so the image takes no space until
        // loading finishes. The Glide callback then changes this same object.
        final LevelListDrawable levelList = new LevelListDrawable();
        Glide.with(context)
                .asBitmap()
                .load("http://app.example:2031" + s)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if(resource!=null){
                            BitmapDrawable result = new BitmapDrawable(resource);
                            levelList.addLevel(1, 1,result);
                            // The bounds are set to the bitmap's pixel size; for example, a
                            // 300x200 image gives bounds 0,0,300,200.
                            levelList.setBounds(0, 0,resource.getWidth(),resource.getHeight());
                            levelList.setLevel(1);
                            textView.invalidate();
                            // Setting the same text again makes the TextView lay out again, so the
                            // line grows to fit the new bounds.
                            textView.setText(textView.getText());
                        }
                    }
                });


        return levelList;
    }
}
