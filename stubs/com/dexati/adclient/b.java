/*
 * Stand-in for the ad client's banner loader (com.dexati.adclient), which is not served. It puts
 * no banner into the container it is given.
 */
package com.dexati.adclient;

import android.app.Application;
import android.widget.LinearLayout;

public class b {

    public static void a(Application application, LinearLayout container, String placement,
            int widthDp, int heightDp) {
    }
}
