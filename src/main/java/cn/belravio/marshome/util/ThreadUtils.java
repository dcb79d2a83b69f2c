/*
 * Posts tasks with a delay to one Handler bound to the main looper, so they run on the UI thread.
 */
package cn.belravio.marshome.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable task, long delay) {
        MAIN_HANDLER.postDelayed(task, delay);
    }
}
