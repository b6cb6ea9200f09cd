package com.norvolin.android.core.activities;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public abstract class AbstractActivity extends AppCompatActivity {
    /**
     * Names the activity the app starts with; nothing in the app asks for it, so it is not kept.
     */
    public static void setInitialActivity(Class<? extends Activity> activityClass) {
    }
}
