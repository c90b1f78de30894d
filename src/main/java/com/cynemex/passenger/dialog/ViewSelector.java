/*
 * Single-choice selection over a set of views. bindViews looks up each id under a root, makes this
 * object their click listener and resets the choice. A click marks only the tapped view as
 * selected and records its position.
 */
package com.cynemex.passenger.dialog;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: View选择控制器
 */
public class ViewSelector implements View.OnClickListener {

    private List<View> views;
    private int selectedIndex;

    public static ViewSelector create() {
        return new ViewSelector();
    }

    public ViewSelector() {
        views = new ArrayList<>();
        // -1 means nothing is chosen yet. getSelectedView throws while the index is still -1, so
        // check getSelectedIndex first.
        selectedIndex = -1;
    }

    public void bindViews(View root, int[] idArray) {
        views.clear();
        selectedIndex = -1;
        for (int i = 0; i < idArray.length; i++) {
            int id = idArray[i];
            // Each id must exist under root; a missing view returns null, and the next line then
            // throws.
            View view = root.findViewById(id);
            view.setOnClickListener(this);
            views.add(view);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            // Views are compared by identity. A clicked view that is not in the list clears every
            // selection and leaves selectedIndex unchanged.
            boolean selected = view == v;
            view.setSelected(selected);
            if (selected) {
                selectedIndex = i;
            }
        }
    }

    public View getSelectedView() {
        return views.get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
