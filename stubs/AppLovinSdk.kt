// Stand-in for the AppLovin SDK's start (an ad service, not rebuilt here): there is nothing to start.
package com.applovin.sdk

import android.content.Context

object AppLovinSdk {
    fun initializeSdk(context: Context) {}
}
