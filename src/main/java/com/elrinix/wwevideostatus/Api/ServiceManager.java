/*
 * Reports whether the device has a connected active network, asking the platform
 * ConnectivityManager through the context it was built with.
 */
package com.elrinix.wwevideostatus.Api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device can reach the network.
 */
public class ServiceManager {
    private final Context context;

    public ServiceManager(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null result means there is no default network; a network can exist and still not be
        // connected, so both checks are needed.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
