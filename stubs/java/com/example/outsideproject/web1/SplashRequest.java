package com.example.outsideproject.web1;

import android.app.Activity;

/**
 * Stand-in for outside start-up code that cannot be had: it takes the app config and hands on to
 * the app's own routing.
 */
public class SplashRequest {
    public static void init(Activity activity, String body, Runnable next) {
        next.run();
    }
}
