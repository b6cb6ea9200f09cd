/*
 * Settings screen whose headers are loaded from an XML resource; isValidFragment lets the activity
 * open only the three listed fragment classes, and UIFeaturesPreferenceFragment shows the UI
 * feature preferences.
 */
package com.norvolin.haccp2.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.norvolin.android.core.settings.SettingsActivity;
import com.norvolin.haccp2.R;

import java.util.List;

public class Haccp2SettingsActivity extends SettingsActivity {
    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Whitelist by exact class name; any other fragment name, including null, is refused.
        if (PreferenceFragment.class.getName().equals(fragmentName) ||
                ConnectionPreferencesFragment.class.getName().equals(fragmentName) ||
                UIFeaturesPreferenceFragment.class.getName().equals(fragmentName)
                ) {
            return true;
        }
        return false;
    }

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        loadHeadersFromResource(R.xml.haccp2_settings_pref_headers, target);
    }

    /**
     * Fills itself from the pref_ui_features XML and adds no items to the options menu.
     */
    public static class UIFeaturesPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.pref_ui_features);
            setHasOptionsMenu(false);
        }
    }
}
