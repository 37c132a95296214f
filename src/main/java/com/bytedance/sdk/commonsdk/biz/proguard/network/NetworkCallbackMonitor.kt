/*
 * Tracks whether any network with internet capability exists and reports it to a NetworkListener.
 * Construction registers the callback at once, and shutdown unregisters it. Each onAvailable or
 * onLost re-scans all networks and passes the combined result, so the listener may receive the
 * same value several times in a row.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.network

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@SuppressLint("MissingPermission")
class NetworkCallbackMonitor(
    private val connectivityManager: ConnectivityManager,
    private val listener: NetworkMonitor.NetworkListener
) : NetworkMonitor {

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            dispatchNetworkChange(network, true)
        }

        override fun onLost(network: Network) {
            dispatchNetworkChange(network, false)
        }
    }

    init {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    /**
     * Example: Wi-Fi is lost while cellular still has INTERNET, so Wi-Fi counts as false, cellular
     * as true, and the listener gets onNetworkChanged(true).
     */
    private fun dispatchNetworkChange(targetNetwork: Network, networkAvailable: Boolean) {
        // The changed network's state comes from the callback; all others are queried.
        val available = connectivityManager.allNetworks.any { network ->
            if (network == targetNetwork) {
                networkAvailable
            } else {
                network.hasInternetCapability()
            }
        }
        listener.onNetworkChanged(available)
    }

    override fun hasAvailableNetwork(): Boolean {
        return connectivityManager.allNetworks.any { network ->
            network.hasInternetCapability()
        }
    }

    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    private fun Network.hasInternetCapability(): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(this)
        // getNetworkCapabilities can return null for a network that is gone, and comparing with
        // true turns null into false.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
