package com.melsano.haccp;

import android.app.Application;

import com.melsano.haccp.injection.AppComponent;
import com.melsano.haccp.injection.AppModule;
import com.melsano.haccp.injection.DaggerAppComponent;

/**
 * Builds the app's object graph once at start and hands it to every screen, service and receiver.
 */
public class App extends Application {

    private static AppComponent component;

    public static AppComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }
}
