package com.evdaza.xitie.widget.wheel.adapters;

import android.content.Context;

/**
 * The numbers min..max, each followed by the unit label.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String unit) {
        super(context, labels(minValue, maxValue, unit));
    }

    private static String[] labels(int min, int max, String unit) {
        String[] labels = new String[Math.max(0, max - min + 1)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (min + i) + (unit == null ? "" : unit);
        }
        return labels;
    }
}
