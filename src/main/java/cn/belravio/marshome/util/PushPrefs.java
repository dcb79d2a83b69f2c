/*
 * Reads and writes the saved push alias and tag in the private preferences file "mars_sp". Every
 * method opens the file on first use through AppContext, so AppContext.init must already have run.
 * The getters return an empty string when nothing was saved.
 */
package cn.belravio.marshome.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {

    /**
     * Opened lazily, then shared by all four methods.
     */
    private static SharedPreferences preferences;

    public static String getAlias() {
        if (preferences == null) {
            preferences = AppContext.getApplication()
                    .getSharedPreferences("mars_sp", Context.MODE_PRIVATE);
        }
        return preferences.getString("alias", "");
    }

    public static void setAlias(String alias) {
        if (preferences == null) {
            preferences = AppContext.getApplication()
                    .getSharedPreferences("mars_sp", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("alias", alias);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getter already sees the change.
        editor.apply();
    }

    public static String getTag() {
        if (preferences == null) {
            preferences = AppContext.getApplication()
                    .getSharedPreferences("mars_sp", Context.MODE_PRIVATE);
        }
        return preferences.getString("tag", "");
    }

    public static void setTag(String tag) {
        if (preferences == null) {
            preferences = AppContext.getApplication()
                    .getSharedPreferences("mars_sp", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("tag", tag);
        editor.apply();
    }
}
