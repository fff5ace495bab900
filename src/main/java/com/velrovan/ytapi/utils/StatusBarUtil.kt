/*
 * Status bar helpers that OR their flags into the current system UI flags, so flags set earlier
 * stay on.
 */
package com.velrovan.ytapi.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarUtil {
    /**
     * Dark status bar icons, for light screens.
     */
    fun StatusBarLightMode(activity: Activity) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * The content is laid out under a transparent status bar.
     */
    fun transparencyBar(activity: Activity) {
        val window = activity.window
        // DRAWS_SYSTEM_BAR_BACKGROUNDS lets statusBarColor take effect. The translucent flag is
        // cleared because it would otherwise keep its own tint over that colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }
}
