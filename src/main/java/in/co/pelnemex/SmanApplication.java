/*
 * Application entry point that starts Crashlytics through Fabric when the app process is created.
 */
package in.co.pelnemex;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class SmanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
    }
}
