/*
 * Keeps one process-wide list of activities so they can all be closed together: each activity is
 * added with addActivity and dropped with removeActivity, and finishAll finishes every non-null
 * entry and then empties the list.
 */
package com.ixretix.vallator.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理工具
 */
public class ActivityCollector {
    private static ActivityCollector instance = new ActivityCollector();
    private static List<Activity> activities = new ArrayList<>();

    public static ActivityCollector getInstance() {
        return instance;
    }

    /**
     * 添加activity
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 移除activity
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有activity
     */
    public void finishAll() {
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        // The list is cleared only after every finish() call, so removeActivity calls made during
        // finishing find nothing left to remove.
        activities.clear();
    }
}
