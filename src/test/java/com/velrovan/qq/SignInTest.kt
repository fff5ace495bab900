/*
 * Signs in from the home tile while logged in. It checks the seven-day grid and the button text
 * before and after one sign-in, and that a second tap is refused with a toast.
 */
package com.velrovan.qq

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrovan.qq.view.SingInActivity
import com.velrovan.qq.view.main.MainActivity
import com.velrovan.qq.view.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SignInTest : AppTestBase() {

    @Test
    fun signInMarksTodayAndRefusesASecondTime() {
        loggedIn()
        val main = start(MainActivity::class.java)
        shown(main.supportFragmentManager, MainFragment::class.java)!!.requireView().findViewById<View>(R.id.iv_sing_in).performClick()
        val sign = start(SingInActivity::class.java, next(main)!!)
        val button = sign.findViewById<TextView>(R.id.tv_sing_btn)
        val grid = sign.findViewById<RecyclerView>(R.id.recycle)
        // A day counts as signed when its tv_qd background was created from R.mipmap.ic_qd_y,
        // which is read through Robolectric's drawable shadow.
        fun signed() = (0 until 7).map {
            shadowOf(grid.getChildAt(it).findViewById<TextView>(R.id.tv_qd).background).createdFromResId == R.mipmap.ic_qd_y
        }
        // The grid is read only after the button shows "签到", once the sign-in status has arrived.
        waitUntil { button.text == "签到" }
        idleFor(100)
        assertEquals(List(7) { false }, signed())

        button.performClick()
        waitForToast("签到成功")
        waitUntil { button.text == "已签到" }
        idleFor(100)
        // After one sign-in, only the first of the seven cells flips to signed.
        assertEquals(listOf(true) + List(6) { false }, signed())
        button.performClick()
        assertEquals("今日已签到", toast())
    }
}
