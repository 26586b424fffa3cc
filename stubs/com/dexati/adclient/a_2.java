/*
 * Stand-in for the ad client's interstitial entry points (com.dexati.adclient), which are not
 * served. It loads no ads: no ad is ever ready, so back presses and every flow go on as they do
 * without ads.
 */
package com.dexati.adclient;

import android.app.Activity;
import android.app.Application;

public class a_2 {

    /** Starts the ad client; this stand-in loads nothing. */
    public static void a(Application application) {
    }

    /** Whether an ad is ready to show; never here. */
    public static boolean b(Application application) {
        return false;
    }

    /** Whether an exit ad is ready to show; never here. */
    public static boolean c(Application application) {
        return false;
    }

    /** Shows the ready ad; there is none. */
    public static void a() {
    }

    /** Shows the ready exit ad over the activity; there is none. */
    public static void a(Activity activity) {
    }
}
