package com.norvolin.android.core.activities;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public abstract class AbstractActivity extends AppCompatActivity {
    /**
     * The activity the app starts with, set by that activity.
     */
    private static Class<? extends Activity> initialActivity;

    public static void setInitialActivity(Class<? extends Activity> activityClass) {
        initialActivity = activityClass;
    }
}
