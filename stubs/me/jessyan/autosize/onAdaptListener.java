package me.jessyan.autosize;

import android.app.Activity;

/**
 * Stand-in for the AndroidAutoSize library's adapt listener (the library is not served by the
 * registry). Only the two callbacks that PaintApplication implements.
 */
public interface onAdaptListener {
    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
