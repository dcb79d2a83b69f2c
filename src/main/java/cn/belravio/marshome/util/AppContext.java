/*
 * Keeps the Application set by the first init call; getApplication returns null until
 * MarsApplication.onCreate runs init.
 */
package cn.belravio.marshome.util;

import android.app.Application;

public class AppContext {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void init(Application app) {
        if (application == null) {
            application = app;
        }
    }
}
