/*
 * A single shared instance holds, in order, the activities registered with addActivity.
 * finishActivity takes one out and finishes it, and exitSystem does the same for all of them.
 */
package com.cylaza.mtalk.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities, to finish one or all of them.
 */
public class ActivityUtil {

    private static final ActivityUtil instance = new ActivityUtil();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    /**
     * Removes the activity from the list and finishes it.
     */
    public void finishActivity(Activity activity) {
        mActivities.remove(activity);
        // Skips activities that are already finishing, so finish is not called twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Leaves the app: finishes every live activity.
     */
    public void exitSystem() {
        // Iterates over a copy because finishActivity removes from the list being walked, which
        // would otherwise throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            finishActivity(activity);
        }
    }
}
