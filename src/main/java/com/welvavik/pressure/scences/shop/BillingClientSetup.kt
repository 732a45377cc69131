/*
 * Reports upgrade status from a boolean in the private "billing" preferences. The value is false
 * when it has never been written, and nothing in this object writes it.
 */
package com.welvavik.pressure.scences.shop

import android.content.Context

object BillingClientSetup {
    private const val PREFS_BILLING = "billing"
    private const val KEY_IS_UPGRADED = "is_upgraded"

    fun isUpgraded(context: Context): Boolean {
        return context.getSharedPreferences(PREFS_BILLING, Context.MODE_PRIVATE)
            .getBoolean(KEY_IS_UPGRADED, false)
    }
}
