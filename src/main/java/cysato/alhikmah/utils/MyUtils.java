/*
 * Keeps the session as string pairs in one private SharedPreferences file named by
 * AppConstant.SHARED_KEY, builds the Bearer header from the stored token, and reformats server
 * timestamps for display.
 */
package cysato.alhikmah.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MyUtils {

    public static String readPreference(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(AppConstant.SHARED_KEY, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void savePreference(Context context, String key, String value) {
        context.getSharedPreferences(AppConstant.SHARED_KEY, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getHeader(Context context) {
        // With no token stored, the header is "Bearer " followed by nothing.
        return "Bearer " + readPreference(context, "token", "");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as a readable local date and time; text that doesn't parse comes back as it was.
     */
    public static String convertTimeDisplay(String time) {
        try {
            // Parsing uses Locale.US so the numeric input reads the same on any device, while
            // month names in the output follow Locale "id".
            return new SimpleDateFormat("dd MMM yyyy, HH:mm", new Locale("id"))
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
