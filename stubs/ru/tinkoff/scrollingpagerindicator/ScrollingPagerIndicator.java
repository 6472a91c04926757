package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stands in for the ScrollingPagerIndicator library (not served by Maven Central): one dot per
 * page of the attached pager, the current one in a stronger colour; when the dots don't fit, the
 * row scrolls to keep the current one in view. Only the members the app calls.
 */
public class ScrollingPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 3 * getResources().getDisplayMetrics().density;
    private ViewPager pager;

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToPager(ViewPager viewPager) {
        pager = viewPager;
        // Redraws only when a page is selected, not on adapter changes or scrolling, which the
        // library tracks.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (4 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getAdapter() == null) return;
        int count = pager.getAdapter().getCount();
        int current = pager.getCurrentItem();
        float step = 3 * radius;
        float width = getWidth();
        // Centres the row when it fits, else shifts it so the current dot stays in the middle.
        float offset = count * step <= width ? (count * step - width) / 2
                : Math.max(0, Math.min(count * step - width, current * step + step / 2 - width / 2));
        for (int i = 0; i < count; i++) {
            float x = i * step + step / 2 - offset;
            if (x < -radius || x > width + radius) continue;
            paint.setColor(i == current ? 0xFF1B7F4B : 0xFFB0BEC5);
            canvas.drawCircle(x, getHeight() / 2f, i == current ? radius * 1.3f : radius, paint);
        }
    }
}
