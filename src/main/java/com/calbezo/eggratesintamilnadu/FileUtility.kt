package com.calbezo.eggratesintamilnadu

import android.content.Context
import android.net.ConnectivityManager

object FileUtility {
    /** Whether the device has an active network that is connected. */
    fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }
}
