/* Plain stand-in of the Xtify push SDK for running under Robolectric: no push service is reached. */
package com.xtify.sdk.api;

import android.content.Context;

public final class XtifyLocation {
    /** Location reports go to the push service, which this stand-in does not reach. */
    public static void enableRepetitiveLocUpdate(Context context) {
    }
}
