package org.norvira.phonepluginloglib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.norvira.phonepluginloglib.mac.Settings;

public class NetworkUtils {
    /**
     * Whether the active network is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Milliseconds since the last upload; with none stored, since the epoch.
     */
    public static long timeDistance() {
        return System.currentTimeMillis() - Settings.getInstance().getPreUploadTime();
    }
}
