package com.evdaza.xitie.widget.wheel.adapters;

import android.content.Context;

/**
 * Wheel items taken from an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {
    protected final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
