package com.cynemex.base;

/**
 * Row click that carries only the row's model.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
