/*
 * Keeps an ordered record of live activities in a lazily created singleton. The last entry added
 * counts as the current activity, and both bulk finish methods iterate over a copy, so the stack
 * may change while they run.
 */
package com.melrodex.sneakerhead.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 记录已打开的 Activity（BaseActivity 在 onCreate 时加入、onDestroy 时移除）。
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 当前（最后加入的）Activity，没有时为 null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 从记录中移除；由 onDestroy 调用，Activity 此时已在结束
     */
    public void finishActivity(Activity activity) {
        // Removes the first equal entry; an activity that was never recorded leaves the stack
        // unchanged.
        activityStack.remove(activity);
    }

    /**
     * 结束某个类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            // The match is on the exact class, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有 Activity
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // The record is emptied at once instead of waiting for each onDestroy to remove its entry.
        activityStack.clear();
    }
}
