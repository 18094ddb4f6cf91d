// Stand-in for the AppLovin MAX ad views (an ad service, not rebuilt here): only the members that
// Common_pro and activity_main use. With no ad server behind it, no ad ever loads.
package com.applovin.mediation.ads

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MaxAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd() {}
}

class MaxInterstitialAd(activity: Activity) {
    val isReady: Boolean = false

    fun loadAd() {}

    fun showAd() {}
}
