package com.fenrebex.clerkapp.Unilt;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of open screens: BaseActivity adds each screen when it is created and takes it off
 * again when it is destroyed.
 */
public class ActivityUtil {
    private static final ActivityUtil instance = new ActivityUtil();
    /**
     * Static, so each screen stays referenced until finishActivity takes it off; a screen added
     * twice is listed twice.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityUtil getAppManager() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Removes only the first entry for the screen and does nothing if it is not listed; the screen
     * itself is not finished here.
     */
    public static void finishActivity(Activity activity) {
        activities.remove(activity);
    }
}
