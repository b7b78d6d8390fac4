package com.evdaza.xitie.widget.wheel;

/**
 * Called each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
