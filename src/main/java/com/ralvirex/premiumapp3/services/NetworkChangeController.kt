/*
 * Tracks whether the device really has internet access, emitting EVENT_CONNECTIVITY_CHECK whenever
 * the state is evaluated and every 10 s. Network callbacks lead to a status check 5 s later. That
 * check reads the active network's capabilities and schedules a PING, which runs a TCP connect to
 * port 443 off the main thread and stores its outcome in isConnected. Every step runs through a
 * main-looper handler and does nothing until start() sets running; stop() clears every pending
 * message.
 */
package com.ralvirex.premiumapp3.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK
import java.net.InetAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The callback is registered in init on first access of the object, so callbacks can arrive before
 * start(); checkConnection ignores them until running is true.
 */
object NetworkChangeController : ConnectivityManager.NetworkCallback() {

    private val connectedHandler: Handler = ConnectedHandler()

    /**
     * Starts true, so a connected network with no prior loss triggers no ping, and only a ping
     * result can turn it false.
     */
    var isConnected = true
        private set

    private var running: Boolean = false

    private var connectivityManager: ConnectivityManager? = null

    init {
        // On devices below API 23 connectivityManager stays null, so checkConnectionStatus returns
        // early and only setConnected and the SEND_EVENT loop have any effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            connectivityManager = ApplicationInstance.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager?.registerNetworkCallback(
                    NetworkRequest.Builder().build(),
                    this)
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        checkConnection()
    }

    override fun onLost(network: Network) {
        checkConnection()
    }

    override fun onUnavailable() {
        checkConnection()
    }

    override fun onAvailable(network: Network) {
        checkConnection()
    }

    private fun checkConnection() {
        if (running != true) return

        // Removing before re-sending collapses a burst of callbacks into one status check, run 5 s
        // after the last of them.
        connectedHandler.removeMessages(ConnectedHandler.CHECK_STATUS)
        connectedHandler.sendEmptyMessageDelayed(ConnectedHandler.CHECK_STATUS, 5000)
    }

    fun start() {
        running = true
        connectedHandler.sendEmptyMessageDelayed(ConnectedHandler.SEND_EVENT, 10000)
        checkConnectionStatus()
        EVENT_CONNECTIVITY_CHECK()
    }

    fun stop() {
        running = false
        connectedHandler.removeMessages(ConnectedHandler.CHECK_STATUS)
        connectedHandler.removeMessages(ConnectedHandler.PING)
        connectedHandler.removeMessages(ConnectedHandler.SEND_EVENT)
    }

    private fun checkConnectionStatus() {
        if (running == false) return
        if (connectivityManager == null) return
        val networkCapabilities = connectivityManager?.getNetworkCapabilities(connectivityManager?.activeNetwork)
        val isConnectedToNet = (networkCapabilities != null &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
        // Regaining internet while marked offline pings at once to confirm it. Losing it while
        // marked online waits 10 s first, and an already queued ping is kept rather than
        // restarted.
        if (isConnectedToNet && !isConnected) {
            connectedHandler.removeMessages(ConnectedHandler.PING)
            connectedHandler.sendEmptyMessage(ConnectedHandler.PING)
        } else if (!isConnectedToNet && isConnected) {
            if (!connectedHandler.hasMessages(ConnectedHandler.PING)) connectedHandler.sendEmptyMessageDelayed(ConnectedHandler.PING, 10000)
        }
    }

    @JvmStatic
    fun setConnected(connected: Boolean) {
        // This runs on the main dispatcher, so isConnected and the handler's queue are touched on
        // the same thread as handleMessage.
        MainScope().launch {
            if (running != true) return@launch
            // A positive report is trusted immediately and cancels any pending ping. A negative
            // one only schedules a ping in 10 s to verify it.
            if (connected) {
                connectedHandler.removeMessages(ConnectedHandler.PING)
                if (isConnected != true) {
                    isConnected = true
                    EVENT_CONNECTIVITY_CHECK()
                }
            } else if (isConnected == true && !connectedHandler.hasMessages(ConnectedHandler.PING)) {
                connectedHandler.sendEmptyMessageDelayed(ConnectedHandler.PING, 10000)
            }
        }
    }

    /**
     * Any exception, from name resolution or from the connect, counts as offline. The result is
     * discarded if stop() ran while the connect was pending; otherwise the event fires even when
     * the value did not change.
     */
    private fun ping() = MainScope().launch {
        val result = withContext(Dispatchers.IO) {
            try {
                val inetAddress: InetAddress = InetAddress.getByName(PING_URL)
                val ip : String = inetAddress.hostAddress?:""
                Socket(ip, PING_PORT).close()
                return@withContext true
            } catch (e: Exception) {
                return@withContext false
            }
        }
        if (running != true) return@launch
        isConnected = result
        EVENT_CONNECTIVITY_CHECK()
    }

    private const val PING_PORT = 443
    private const val PING_URL = "connectivity.example"

    private class ConnectedHandler() : Handler(Looper.getMainLooper()) {

        companion object {
            const val PING = 1
            const val CHECK_STATUS = 2
            const val SEND_EVENT = 3
        }

        override fun handleMessage(msg: Message) {
            if (running == false) return

            if (msg.what == PING) ping()

            if (msg.what == CHECK_STATUS) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) checkConnectionStatus()
            }
            if (msg.what == SEND_EVENT) {
                EVENT_CONNECTIVITY_CHECK()
                // It re-posts itself, so SEND_EVENT repeats every 10 s until stop() removes it.
                sendEmptyMessageDelayed(SEND_EVENT, 10000)
            }
        }
    }

}
