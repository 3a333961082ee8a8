// Stand-in for the treebo internetavailabilitychecker library, not the library itself.
// InternetConnectivityListener: told when the device goes on or off line.
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
