/*
 * String constants shared across the app; the login flags are strings, so callers compare them
 * with equals against these exact values.
 */
package cysato.alhikmah.utils;

public class AppConstant {
    // shared pref keys
    public static final String SHARED_KEY = "cashHuntSharedKey";

    // shared pref boolean values
    public static final String USER_LOGGED = "true";
    public static final String USER_NOTLOGGED = "false";
    public static final String isFacebookLogged = "true";
    public static final String isFacebookNotLogged = "false";
}
