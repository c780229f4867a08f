/*
 * Watches for networks that offer internet access and tells the listener when one appears or when
 * the last one is gone. Each system callback is posted to the main thread, where availableNetworks
 * is updated and the listener is called, so the set is only ever read and changed there. Nothing
 * is reported until registerCallback is called.
 */
package com.telsavio.util.internet

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper

class NetworkMonitor(
    context: Context,
    private val listener: NetworkListener
) {

    interface NetworkListener {
        fun onAvailable()
        fun onLost()
    }

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Networks currently providing internet; only touched on the main thread
    private val availableNetworks = mutableSetOf<Network>()

    // Connectivity callbacks arrive on a binder thread; listeners are notified on the main thread
    private val networkCallback =
        object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                Handler(Looper.getMainLooper()).post {
                    availableNetworks.add(network)
                    // Called for every network that becomes available, so the listener can be told
                    // again while another network is already up.
                    listener.onAvailable()
                }
            }

            override fun onLost(network: Network) {
                Handler(Looper.getMainLooper()).post {
                    availableNetworks.remove(network)
                    // With Wi-Fi and cellular both up, losing Wi-Fi leaves cellular in the set and
                    // onLost is not called.
                    if (availableNetworks.isEmpty()) {
                        listener.onLost()
                    }
                }
            }
        }

    fun registerCallback() {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager.registerNetworkCallback(
            request,
            networkCallback
        )
    }
}
