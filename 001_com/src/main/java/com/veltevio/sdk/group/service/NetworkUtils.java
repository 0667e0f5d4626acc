/*
 * Reports whether an active network exists and is available, using the application context's
 * ConnectivityManager; FlowerManager relies on it for online checks. A missing service or no
 * active network yields false.
 */
package com.veltevio.sdk.group.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isAvailable());

        }
    }


}
