/*
 * Reports network connectivity through one shared instance; getInstance returns it whatever
 * context is passed.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
    private static ConnectivityChecker instance = new ConnectivityChecker();
    ConnectivityManager connectivityManager;
    boolean connected = false;

    public ConnectivityChecker() {
    }

    public static ConnectivityChecker getInstance(Context ctx) {
        return instance;
    }

    /**
     * The device counts as online when the active network is both available and connected, and a
     * null active network gives false. If the lookup throws, the exception is logged and the last
     * stored result is returned, which is false before any successful check.
     */
    public boolean isOnline(Context ctx) {
        try {
            connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
}
