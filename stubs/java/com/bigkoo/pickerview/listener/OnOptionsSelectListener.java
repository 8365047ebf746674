package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for the options picker's result listener: the chosen index of each level (the third is always 0).
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
