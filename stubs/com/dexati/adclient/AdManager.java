/*
 * Stand-in for the ad client's AdManager (com.dexati.adclient), which is not served. It loads no
 * ads: no ad is ever ready, so the screens go on as they do without ads.
 */
package com.dexati.adclient;

import android.app.Application;

public class AdManager {

    public static boolean isAdReady(Application application) {
        return false;
    }

    public static void showAd() {
    }
}
