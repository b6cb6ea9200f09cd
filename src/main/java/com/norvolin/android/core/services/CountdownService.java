package com.norvolin.android.core.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that the login screen stops when it goes away; it binds to nothing.
 */
public class CountdownService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
