package com.brivezo.net.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports connectivity changes to its listener while registered.
 */
public class NetworkConnectionReceiver extends BroadcastReceiver {

    public interface OnNetworkChangeListener {
        /** networkType is a ConnectivityManager.TYPE_* value, or -1 when not connected. */
        void onNetworkChanged(boolean connected, int networkType);
    }

    private OnNetworkChangeListener listener;
    private boolean registered;

    public void setListener(OnNetworkChangeListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (listener != null) {
            listener.onNetworkChanged(connected, connected ? info.getType() : -1);
        }
    }
}
