/*
 * Gives an activity AppLovin ads and the share, rate, feedback and exit actions. Both ad fields
 * start null and are used with !!, so setAdViewBanner must come before loadBannerAd, and
 * loadInterstitialAd before showInterstitialAd. Share and rate build store links by appending
 * PACKAGE_NAME.
 */
package com.calbezo.eggratesintamilnadu

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk

/** MainActivity's base: the ads, and the share / rate / feedback / exit actions of its exit dialog. */
open class Common_pro : AppCompatActivity() {
    /**
     * Appended to the store links in share_it and rate_it; Kotlin writes a null here as "null".
     */
    var PACKAGE_NAME: String? = null

    private var ad_view_banner: MaxAdView? = null
    private var interstitial_ad: MaxInterstitialAd? = null

    fun initializeAdNetwork() {
        AppLovinSdk.initializeSdk(this)
    }

    fun setAdViewBanner(adView: MaxAdView) {
        ad_view_banner = adView
    }

    fun loadBannerAd() {
        ad_view_banner!!.loadAd()
    }

    fun loadInterstitialAd() {
        // Makes a new interstitial on each call, dropping any earlier one.
        interstitial_ad = MaxInterstitialAd(this)
        interstitial_ad!!.loadAd()
    }

    fun showInterstitialAd() {
        // When the ad is not yet loaded, the call returns without waiting.
        if (interstitial_ad!!.isReady) {
            interstitial_ad!!.showAd()
        }
    }

    fun share_it() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME)
        startActivity(intent)
    }

    fun rate_it() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)))
    }

    fun fedback_it() {
        // The bare mailto: URI names no recipient; only the subject is filled in.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Feedback")
        startActivity(intent)
    }

    fun exit_it() {
        finish()
    }
}
