package com.eldatix.gamecenter.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the app's live activities, in creation order (BaseActivity adds and removes itself).
 */
public class ActivityTaskPool {

    private static class Holder {
        private static final ActivityTaskPool INSTANCE = new ActivityTaskPool();
    }

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityTaskPool getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void addTask(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeTask(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized int getActivitySize() {
        return mActivities.size();
    }

    public synchronized Activity getActivity(int index) {
        if (index < 0 || index >= mActivities.size()) {
            return null;
        }
        return mActivities.get(index);
    }

    /**
     * @return class name of the newest activity, or null when there is none
     */
    public synchronized String getTopActivity() {
        if (mActivities.isEmpty()) {
            return null;
        }
        return mActivities.get(mActivities.size() - 1).getClass().getName();
    }
}
