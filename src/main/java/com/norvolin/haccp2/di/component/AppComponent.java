/*
 * Declares the app-wide injection entry point, which injects a HaccpApplication and is built from
 * one through Builder.
 */
package com.norvolin.haccp2.di.component;

import com.norvolin.haccp2.HaccpApplication;

import javax.inject.Singleton;

@Singleton
public interface AppComponent {
    void inject(HaccpApplication app);

    interface Builder {
        Builder application(HaccpApplication app);

        AppComponent build();
    }
}
