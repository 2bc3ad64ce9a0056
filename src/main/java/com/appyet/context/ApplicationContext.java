/*
 * Creates one AppSettings when the app process starts, so other code can read settings through
 * this field.
 */
package com.appyet.context;

import android.app.Application;

// The app's Application class, named in the manifest
public class ApplicationContext extends Application {

    public AppSettings settings;

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new AppSettings(this);
    }
}
