package com.cynemex.base.widget.banner;

import android.util.SparseArray;
import android.view.View;

/**
 * A scrap heap of pager views per view type. A view is kept under the position it last showed, so
 * that position gets it back first.
 */
class ViewRecycler {
    private SparseArray<View>[] scrapViews;

    ViewRecycler() {
        setViewTypeCount(1);
    }

    @SuppressWarnings("unchecked")
    void setViewTypeCount(int viewTypeCount) {
        scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<>();
        }
    }

    /**
     * Null when that type has no scrap view.
     */
    View getScrapView(int position, int viewType) {
        SparseArray<View> heap = scrapViews[viewType];
        if (heap.size() == 0) {
            return null;
        }
        int index = heap.indexOfKey(position);
        if (index < 0) {
            index = heap.size() - 1;
        }
        View view = heap.valueAt(index);
        heap.removeAt(index);
        return view;
    }

    void addScrapView(View view, int position, int viewType) {
        scrapViews[viewType].put(position, view);
    }

    /**
     * After a data change the positions the views last showed mean nothing, so the views stay in
     * their heaps under keys no position can match.
     */
    void scrapActiveViews() {
        for (int i = 0; i < scrapViews.length; i++) {
            SparseArray<View> old = scrapViews[i];
            SparseArray<View> heap = new SparseArray<>();
            for (int j = 0; j < old.size(); j++) {
                heap.put(-1 - j, old.valueAt(j));
            }
            scrapViews[i] = heap;
        }
    }
}
