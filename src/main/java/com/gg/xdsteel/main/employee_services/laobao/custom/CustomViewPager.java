/*
 * A ViewPager whose finger paging can be switched on and off at run time, while paging from code
 * still works. Both touch hooks check the scrollable flag first. When it is false they return
 * false without calling the parent, so the pager neither steals touches from its children nor
 * pages on a drag.
 */
package com.gg.xdsteel.main.employee_services.laobao.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {


    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts as false, so swipe paging stays off until setCanScroll(true) is called.
     */
    public boolean scrollable = false;

    /**
     * Takes effect on the next touch event, since both handlers read the flag each time one
     * arrives.
     */
    public void setCanScroll(boolean isCanScroll) {
        scrollable = isCanScroll;

    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the whole gesture with the child views, so a drag never
        // turns into a page change.
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super means the pager does not consume the touch.
        // setCurrentItem, which does not go through this path, still changes pages.
        if (scrollable) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}
