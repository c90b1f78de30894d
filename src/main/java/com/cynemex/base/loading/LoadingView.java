/*
 * Animates three loading items by lighting one more every 400 ms, cycling from none to all three
 * and back. start records a start time and posts the first LoadingTicker; each tick bumps
 * currentIndex, has LoadingItemUpdater apply it on the UI thread and posts the next, until stop
 * clears startTime and pending callbacks. Four steps make a 1.6 s cycle.
 */
package com.cynemex.base.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cynemex.base.R;
import com.cynemex.base.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class LoadingView extends LinearLayout {

    /**
     * Package-private so LoadingItemUpdater can read it; filled in order loadingItem1 to
     * loadingItem3, the order they light up.
     */
    List<View> viewList = new ArrayList<View>();
    int currentIndex;
    long startTime;
    private Context context;
    private final Handler handler = new Handler();

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.base_lay_loading_view, null);

        viewList.clear();
        int ids[] = {R.id.loadingItem1, R.id.loadingItem2, R.id.loadingItem3};
        for (int i = 0; i < ids.length; i++) {
            View subView = contentView.findViewById(ids[i]);
            viewList.add(subView);
        }

        refreshItems();
        this.addView(contentView);
    }

    /**
     * 刷新view
     */
    final void refreshItems() {
        if (viewList.size() != 3) {
            Logger.d("LoadingView --- viewList.size()必须为3");
            return;
        }
        if (currentIndex > 3) {
            Logger.e("LoadingView --- index必须小于3");
            return;
        }

        ((Activity) context).runOnUiThread(new LoadingItemUpdater(this));
    }

    /**
     * 开始开启loading动画
     */
    public void start() {
        // A zero start time means stopped, so calling start while running posts no second tick
        // chain.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
            postTick();
        }
    }

    /**
     * 400ms后执行下一帧
     */
    final void postTick() {
        handler.postDelayed(new LoadingTicker(this), 400L);
    }

    /**
     * 动画停止
     */
    public void stop() {
        // The pending tick is dropped, so a start() right after begins the only chain. Index 0 then
        // deselects all items.
        handler.removeCallbacksAndMessages(null);
        startTime = 0L;
        currentIndex = 0;
        refreshItems();
    }


}
