/*
 * Reads the CHANNEL and SWITCH manifest meta-data into static fields at startup, then exposes the
 * application as a global instance and initialises QMUI swipe-back tracking.
 */
package com.velrovan.qq

import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager

class AppApplication : Application() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: AppApplication?=null
            private set

        var channelValue:String?=null

        var switch: String? = null

    }
    override fun onCreate() {
        super.onCreate()
        getMetaData()
        // instance stays null until onCreate reaches this line.
        instance=this@AppApplication
        QMUISwipeBackActivityManager.init(this)
    }


    private fun getMetaData() {
        try {
            val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // A missing key yields an empty string rather than null.
            channelValue = info.metaData.getString("CHANNEL")?:""
            switch = info.metaData.getString("SWITCH")?:""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

}
