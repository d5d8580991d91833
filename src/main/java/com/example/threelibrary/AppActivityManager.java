package com.example.threelibrary;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's open activities, the one in front last. DActivity adds itself when created and
 * brought to the front and removes itself when destroyed.
 */
public class AppActivityManager {
    private static final AppActivityManager instance = new AppActivityManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppActivityManager getInstance() {
        return instance;
    }

    /**
     * The activity in front, or null when none is open.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * Puts the activity on top, moving it there if it is already kept.
     */
    public void addActivity(Activity activity) {
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
