package com.welvavik.pressure.scences.ads

interface AdsListener {
    fun onWaitAds()
    fun onAdDismissed()
}
