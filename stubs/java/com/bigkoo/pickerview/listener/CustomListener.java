package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for the options picker's custom-layout hook: gets the inflated custom layout to wire its buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
