/*
 * ViewHolder base that keeps a list of click views for the adapters to attach listeners to, with
 * the item root at index 0 after initViews. When binding is requested, initViews gives the root
 * the id layItem and, unless manual binding is on, fills each BindView field of the concrete class
 * by looking up its id. Views whose fields also carry FieldMarker join the click list. It also
 * offers a 400 ms fast-click check and small visibility helpers.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynemex.base.BindView;
import com.cynemex.base.FieldMarker;
import com.cynemex.base.R;
import com.cynemex.base.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    /**
     * Read by both adapters' bindClickListeners; setClickListener's onlyRoot mode depends on the
     * root sitting at index 0.
     */
    private List<View> clickViews = new ArrayList<>();
    private boolean manualBind;
    protected Context context;
    /**
     * Starts at -400 so the first isFastClick passes even when uptime is under 400 ms: at uptime
     * 100, 100 - (-400) = 500, which is not below 400.
     */
    private long lastClickTime = -400;

    /**
     * Skips initViews, so the root keeps its own id.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(View itemView, boolean bindView) {
        super(itemView);
        if (bindView) {
            initViews(itemView);
        }
    }

    public BaseViewHolder(View itemView, boolean bindView, boolean manualBind) {
        super(itemView);
        // Set before initViews so the reflection scan is already skipped when it runs.
        this.manualBind = manualBind;
        if (bindView) {
            initViews(itemView);
        }
    }

    public void onBind(int position, Object data, int viewType) {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<View> getClickViews() {
        return clickViews;
    }

    /**
     * A null array and null entries are skipped, and a view already present is not added twice.
     */
    public void addClickViews(View... views) {
        if (views != null) {
            View view;
            for (int i = 0; i < views.length; i++) {
                view = views[i];
                if (view == null) {
                    continue;
                }
                if (!clickViews.contains(view)) {
                    clickViews.add(view);
                }
            }
        }
    }

    public void setClickViews(View... views) {
        clickViews.clear();
        addClickViews(views);
    }

    /**
     * True for a second tap within 400 ms of the last accepted one.
     */
    public boolean isFastClick() {
        // uptimeMillis counts from boot, so changing the wall clock does not affect the check.
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < 400) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 设置Item点击事件
     *
     * @param onlyRoot 为true时跳过root
     */
    public void setClickListener(View.OnClickListener listener, boolean onlyRoot) {
        if (listener != null) {
            // Index 0 is the root only when initViews filled the list; a null listener leaves
            // existing listeners in place.
            for (int i = onlyRoot ? 1 : 0; i < clickViews.size(); i++) {
                clickViews.get(i).setOnClickListener(listener);
            }
        }
    }

    public void initViews(View itemView) {
        // Clearing first makes a repeated call rebuild the list instead of appending duplicates.
        clickViews.clear();
        this.rootView = itemView;
        // Overwrites any id the layout gave the root view.
        itemView.setId(R.id.layItem);
        this.clickViews.add(itemView);
        if (!manualBind) {
            Field field = null;
            // The try wraps the whole loop, so an exception on one field is logged and ends the
            // scan, leaving later fields unset.
            try {
                // getDeclaredFields covers only the concrete class, so annotated fields declared
                // in a superclass are not bound.
                Field[] fields = getClass().getDeclaredFields();
                for (Field f : fields) {
                    field = f;
                    if (field.isAnnotationPresent(BindView.class)) {
                        BindView bv = field.getAnnotation(BindView.class);
                        int value = bv.value();
                        // Ids of 0 or below are skipped; a missing view sets the field to null and
                        // is not made clickable.
                        if (value > 0) {
                            field.setAccessible(true);
                            View childView = itemView.findViewById(value);
                            field.set(this, childView);
                            if (field.isAnnotationPresent(FieldMarker.class) && childView != null) {
                                clickViews.add(childView);
                            }
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                if (field != null) {
                    Logger.e("MySimpleHolder ----- " + field.getName() + "安全权限异常！");
                } else {
                    Logger.e("MySimpleHolder ----- 安全权限异常！");
                }
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                if (field != null) {
                    Logger.e("MySimpleHolder ----- " + field.getName() + "参数类型异常！");
                } else {
                    Logger.e("MySimpleHolder ----- 参数类型异常！");
                }
                e.printStackTrace();
            }

        }
    }

    /**
     * Every element must be non-null, or setVisibility throws NullPointerException.
     */
    protected void showViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }

    protected void hideViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    protected void invisibleViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.INVISIBLE);
        }
    }


}
