/*
 * Adapts ConnectivityManager.NetworkCallback to a NetworkListener by forwarding each of the eight
 * overridden callbacks with the same arguments. The listener is set only in the constructor, and
 * when it is null every callback is silently dropped. None of the overrides call the superclass.
 */
package ru.prinorex.core.net;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NativeNetworkCallback extends ConnectivityManager.NetworkCallback  {

    /**
     * May be null; every forwarding method checks this before calling.
     */
    private NetworkListener listener;

    public NativeNetworkCallback(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreCheck(Network network) {
        if (listener != null) {
            listener.onPreCheck(network);
        }
    }

    @Override
    public void onAvailable(Network network) {
        if (listener != null) {
            listener.onAvailable(network);
        }
    }

    @Override
    public void onLost(Network network) {
        if (listener != null) {
            listener.onLost(network);
        }
    }

    @Override
    public void onUnavailable() {
        // This event has no Network: it reports that a network request ended without one becoming
        // available.
        if (listener != null) {
            listener.onUnavailable();
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        if (listener != null) {
            listener.onCapabilitiesChanged(network, networkCapabilities);
        }
    }

    @Override
    public void onNetworkSuspended(Network network) {
        if (listener != null) {
            listener.onNetworkSuspended(network);
        }

    }

    @Override
    public void onNetworkResumed(Network network) {
        if (listener != null) {
            listener.onNetworkResumed(network);
        }
    }

    @Override
    public void onBlockedStatusChanged(Network network, boolean blocked) {
        // blocked is true when the app's traffic on this network is blocked, and false when it is
        // allowed again.
        if (listener != null) {
            listener.onBlockedStatusChanged(network, blocked);
        }
    }
}
