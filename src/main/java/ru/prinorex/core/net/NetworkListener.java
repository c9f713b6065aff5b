/*
 * Mirrors the network callback events for a network: pre-check, availability, changes in
 * capabilities and blocked status, suspension, resumption and loss. onUnavailable names no
 * network.
 */
package ru.prinorex.core.net;

import android.net.Network;
import android.net.NetworkCapabilities;

public interface NetworkListener {

    void onPreCheck(Network network);

    void onAvailable(Network network);

    void onLost(Network network);

    void onUnavailable();

    void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities);

    void onNetworkSuspended(Network network);

    void onNetworkResumed(Network network);

    void onBlockedStatusChanged(Network network, boolean blocked);
}
