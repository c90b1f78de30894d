// Stand-in for the Baidu Map SDK's MapView: a plain view with no tiles that draws markers as dots and turns drags into map moves.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
    }

    /**
     * Always the same map object.
     */
    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
        map.destroy();
    }

    void attachWindowView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (window != null && window.view.getParent() == this) {
            // Bottom centre on the point, then shifted by yOffset.
            View v = window.view;
            float[] p = map.toScreen(window.position);
            int l = Math.round(p[0] - v.getMeasuredWidth() / 2f);
            int t = Math.round(p[1] - v.getMeasuredHeight()) + window.yOffset;
            v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
        }
    }

    /**
     * Only one-finger panning and taps are handled here; the SDK's map also zooms by pinch and
     * double tap, which this view ignores.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.isDestroyed()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    map.dragStart();
                }
                if (dragging) {
                    map.dragBy(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.dragEnd();
                } else {
                    map.tap(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.dragEnd();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Overlay> overlays = map.getOverlays();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polyline) {
                paint.setColor(Color.rgb(0x3C, 0x8C, 0xE6));
                paint.setStrokeWidth(6);
                List<LatLng> points = ((Polyline) overlay).getPoints();
                for (int i = 1; i < points.size(); i++) {
                    float[] a = map.toScreen(points.get(i - 1));
                    float[] b = map.toScreen(points.get(i));
                    canvas.drawLine(a[0], a[1], b[0], b[1], paint);
                }
            } else if (overlay instanceof Marker) {
                paint.setColor(Color.rgb(0xE6, 0x50, 0x3C));
                float[] p = map.toScreen(((Marker) overlay).getPosition());
                canvas.drawCircle(p[0], p[1], 10, paint);
            }
        }
    }
}
