package com.norvolin.android.core;

import android.app.Application;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.norvolin.android.core.network.client.NorvolinRestClient;

/**
 * Base of the app's Application. Its start-up wiring runs before the subclass's own.
 */
public abstract class BaseApplication extends Application {

    public abstract BaseApplication getInstance();

    @Override
    public void onCreate() {
        super.onCreate();
        // Icon texts like {fa-cog} and IconDrawable need the FontAwesome module registered first.
        Iconify.with(new FontAwesomeModule());
        NorvolinRestClient.init(this);
    }
}
