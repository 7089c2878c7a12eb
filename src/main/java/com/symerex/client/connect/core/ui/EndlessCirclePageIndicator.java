/*
 * Draws a centred row of dots, one for each page up to count, with the dot at current filled and
 * the others outlined. setViewPager removes this listener and adds it again, so repeated calls
 * with one pager leave a single registration. It also reads the pager's current item at once. Only
 * onPageSelected moves the filled dot; the scroll callbacks do nothing. In endless mode the
 * selected position is reduced by the remainder of count.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one a page, the current page's dot filled. As an endless indicator it maps the
 * pager's position onto the pages by the remainder of the page count, for pagers that scroll
 * round without end.
 */
public class EndlessCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int current;
    private boolean endless;

    public EndlessCirclePageIndicator(Context context) {
        this(context, null);
    }

    public EndlessCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot radius is 4 dp in pixels. At a density of 2 this gives 8 px, a 24 px step
        // between dot centres, and a stroke of about 2.7 px.
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
    }

    public void setIsEndlessIndicator(boolean endless) {
        this.endless = endless;
    }

    public void setViewPager(ViewPager viewPager) {
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        onPageSelected(viewPager.getCurrentItem());
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // For example, in endless mode with count 5, pager position 1002 gives dot 2. A count of 0
        // skips the remainder so there is no division by zero. Outside endless mode, a position at
        // or past count fills no dot.
        current = endless && count > 0 ? position % count : position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = radius * 3;
        // Centres the row: count dots span (count - 1) steps. With a width of 200, a step of 24
        // and 3 dots, the first centre is at 76.
        float startX = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, y, radius, i == current ? fillPaint : strokePaint);
        }
    }
}
