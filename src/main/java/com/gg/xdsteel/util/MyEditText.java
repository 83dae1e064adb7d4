/*
 * Text field that shows a clear icon at its right end while it holds text, and empties itself when
 * a touch is released near that end. The icon is the last non-null right drawable passed to
 * setCompoundDrawables. updateClearDrawable, run at construction and on every text change, shows
 * the icon or hides it. onTouchEvent uses the icon's bounds to size the tap zone.
 */
package com.gg.xdsteel.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {

    /**
     * Kept while hidden so it can be shown again, because hiding passes a null right drawable,
     * which the override below does not store.
     */
    public Drawable clearDrawable;

    public Rect clearBounds;

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public final void init(){
        updateClearDrawable();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateClearDrawable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void updateClearDrawable(){

        String text = getText().toString();

        // Empty text removes all four compound drawables, not only the right one.
        if(text.length() == 0){
            //设置为空
            this.setCompoundDrawables(null,null,null,null);
        }else{
            this.setCompoundDrawables(null,null,clearDrawable,null);
        }
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once cleared, touches no longer empty the field, and typing shows no icon until a right
        // drawable is set again.
        this.clearDrawable = null;
        this.clearBounds = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP){
            //先获取点击的位置，右击X范围在 getWidth() - 图标宽度 * 3 ～ getWidth()
            //bounds为X的边界矩形
            clearBounds = clearDrawable.getBounds();
            // Both in the view's own coordinates, wherever its container sits on the screen.
            int x = (int) event.getX();
            int right = getWidth();
            // The zone is three icon widths wide; with a width of 600 and an icon 40 wide, a
            // release at x above 480 clears the text.
            if (x > right - clearBounds.width() * 3) {
                setText("");
                // Turning the release into a cancel makes the base class end the gesture instead
                // of treating it as a tap.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
            if(right != null){
                this.clearDrawable = right;
            }
        super.setCompoundDrawables(left, top, right, bottom);
    }


}
