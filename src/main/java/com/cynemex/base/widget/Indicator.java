/*
 * Draws a row of filled, outlined page dots centred on the screen width, plus a main-colour dot
 * that slides along the row as the pager moves. setCount and setOffset change the row, setProgress
 * moves the active dot, and onDraw recomputes the row start on each draw. Radius is 5 × 1.8 px
 * until the first measure, then 5 dp in pixels.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cynemex.base.R;
import com.cynemex.base.log.ScreenHelper;

public class Indicator extends View {

    private float startX = 50;
    private float centerY = 20;
    private Paint dotPaint;
    private Paint borderPaint;
    private float radius = 5 * 1.8f;
    private float activeRadius = 5 * 1.8f;
    private float density;
    private float progress;
    private int count = 4;
    private Context context;
    private int offset;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        computeStartX(context);
        initPaints();
    }

    private void computeStartX(Context context) {
        startX = ScreenHelper.getScreenWidth(context) / 2 - 4.5f * radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (density == 0) {
            density = getResources().getDisplayMetrics().density;
            radius = 5 * density;
            activeRadius = 5 * density;
        }
    }

    private void initPaints() {
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.indicator_around));
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCount(int count) {
        this.count = count;
        startX = ScreenHelper.getScreenWidth(context) / 2 - offset - (count - 1) * 3 * 0.5f * radius;
        invalidate();
    }

    public void setOffset(int offset) {
        // No invalidate here; the new offset shows on the next draw.
        this.offset = offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres sit 3 radii apart, so the first sits (count − 1) × 1.5 radii left of centre; for
        // a 1080 px screen, radius 15 and count 4, startX is 540 − 67.5 = 472.5.
        startX = ScreenHelper.getScreenWidth(context) / 2 - offset - (count - 1) * 3 * 0.5f * radius;
        dotPaint.setColor(getResources().getColor(R.color.indicator_in));
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + 3 * radius * i, centerY, radius, dotPaint);
            canvas.drawCircle(startX + 3 * radius * i, centerY, radius, borderPaint);
        }

        dotPaint.setColor(getResources().getColor(R.color.clr_main));
        canvas.drawCircle(startX + progress, centerY, activeRadius, dotPaint);
    }

    public void setProgress(int page, float positionOffset) {
        // Pixels from the first dot: page 1 at offset 0.5 with radius 15 gives 1.5 × 45 = 67.5,
        // halfway between the second and third dots.
        progress = (page + positionOffset) * radius * 3;
        invalidate();
    }

}
