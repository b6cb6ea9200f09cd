package com.norvolin.android.core.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.norvolin.haccp2.R;

/**
 * Base of the app's settings screen; subclasses name their headers and which fragments may open.
 */
public class SettingsActivity extends PreferenceActivity {

    /**
     * Server address and account, read by NetworkSettingsHelper.
     */
    public static class ConnectionPreferencesFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.pref_connection);
        }
    }
}
