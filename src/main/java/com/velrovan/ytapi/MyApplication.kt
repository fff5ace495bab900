/*
 * Application subclass that starts QMUI swipe-back activity tracking when the process starts.
 */
package com.velrovan.ytapi

import android.app.Application

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager

class MyApplication :Application(){
    override fun onCreate() {
        super.onCreate()
        QMUISwipeBackActivityManager.init(this)
    }
}
