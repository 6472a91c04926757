/*
 * Both touch hooks return false without calling ViewPager while the flag is off, so drags neither
 * turn pages nor are taken from child views; with the flag on, ViewPager behaves as usual.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem still moves it.
 */
public class CustomViewPager extends ViewPager {

    private boolean enabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so a disabled pager never asks ViewPager whether to intercept.
        return enabled && super.onInterceptTouchEvent(event);
    }
}
