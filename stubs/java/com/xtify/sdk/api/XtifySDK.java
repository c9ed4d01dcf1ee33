/* Plain stand-in of the Xtify push SDK for running under Robolectric: no push service is reached. */
package com.xtify.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** Registers the device once, keeping its XID, registration id and tags in the app's private storage. */
public final class XtifySDK {
    private static final String PREFS = "xtify";
    private static final String XID = "xid";
    private static final String REGISTRATION_ID = "registration_id";
    private static final String TAGS = "tags";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void start(Context context, String appKey, String googleProjectNumber) {
        if (getXidKey(context) == null) {
            prefs(context).edit()
                    .putString(XID, UUID.randomUUID().toString())
                    .putString(REGISTRATION_ID, googleProjectNumber + ":" + UUID.randomUUID())
                    .commit();
        }
    }

    /** The registration is kept whole by start, so there is nothing to refresh. */
    public static void updateRegistrationData(Context context) {
    }

    public static String getXidKey(Context context) {
        return prefs(context).getString(XID, null);
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(REGISTRATION_ID, null);
    }

    public static void addTag(Context context, String tag) {
        Set<String> tags = new HashSet<String>(prefs(context).getStringSet(TAGS, new HashSet<String>()));
        tags.add(tag);
        prefs(context).edit().putStringSet(TAGS, tags).commit();
    }

    public static void unTag(Context context, String tag) {
        Set<String> tags = new HashSet<String>(prefs(context).getStringSet(TAGS, new HashSet<String>()));
        tags.remove(tag);
        prefs(context).edit().putStringSet(TAGS, tags).commit();
    }
}
