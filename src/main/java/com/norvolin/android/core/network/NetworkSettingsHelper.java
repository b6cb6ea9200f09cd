package com.norvolin.android.core.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norvolin.haccp2.R;

/**
 * Reads the connection settings (SettingsActivity.ConnectionPreferencesFragment) each time it is
 * asked, so a change in the settings applies to the next request.
 */
public class NetworkSettingsHelper {
    private final Context context;
    private final SharedPreferences preferences;

    public NetworkSettingsHelper(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * The server address, ending with "/" so relative endpoints resolve under it; empty when none
     * is set.
     */
    public String getBaseUrl() {
        String address = preferences.getString(context.getString(R.string.pref_server_address_key), "").trim();
        return address.isEmpty() || address.endsWith("/") ? address : address + "/";
    }

    public String getAccount() {
        return preferences.getString(context.getString(R.string.pref_account_key), "").trim();
    }
}
