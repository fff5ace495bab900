/*
 * Checks paging and refresh on the quotes list, the login gate before the K-line page, and the
 * K-line screen's ticker, bars, loading dialog and error toasts, all against the BackendServer
 * held by AppTestBase. Some tests stop that server to force network failures. One restarts it on
 * the same port so the app can reach it again. The chart presenter is read from the activity's
 * "persenter" field by reflection, so requests can be issued directly.
 */
package com.velrovan.qq

import android.widget.RadioButton
import android.widget.TextView
import backend.BackendServer
import com.dalbetra.klinechart.request.chart.MChartPersenter
import com.dalbetra.klinechart.ui.activity.KChartDetailsActivity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velrovan.qq.view.main.MainActivity
import com.velrovan.qq.view.main.QuotesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

class QuotesTest : AppTestBase() {

    /**
     * Opens the quotes tab and returns its list once the first page of 20 rows has loaded.
     */
    private fun quotes(main: MainActivity): XRecyclerView {
        main.findViewById<RadioButton>(R.id.rb_find).performClick()
        idleFor(100)
        val list = shown(main.supportFragmentManager, QuotesFragment::class.java)!!.requireView().findViewById<XRecyclerView>(R.id.quotes_xry)
        waitUntil { list.adapter!!.itemCount == 20 }
        idleFor(100)
        return list
    }

    @Test
    fun quotesListPagesOnAndARowOpensTheKLineBehindLogin() {
        val main = start(MainActivity::class.java)
        val list = quotes(main)
        assertTrue(texts(list.getChildAt(0)).containsAll(listOf("沪金", "AU2406", "￥ 552.36", "+1.25%")))
        list.scrollBy(0, 100000)
        // The second page adds 8 rows, bringing the list to 28.
        waitUntil { list.adapter!!.itemCount == 28 }
        list.scrollToPosition(0)
        idleFor(100)

        list.getChildAt(0).performClick()
        // Without login, a row click shows a QMUIDialog; once logged in, the same click starts the
        // chart with the row's code and name as extras.
        assertTrue(dialog() is QMUIDialog)
        loggedIn()
        list.getChildAt(0).performClick()
        val detail = started(main, KChartDetailsActivity::class.java)
        assertEquals("AU2406", detail.getStringExtra("code"))
        assertEquals("沪金", detail.getStringExtra("name"))
    }

    @Test
    fun firstPageReplacesTheListLaterPagesAppendAndARefreshPagesAgain() {
        val list = quotes(start(MainActivity::class.java))
        list.scrollBy(0, 100000)
        waitUntil { list.adapter!!.itemCount == 28 }
        list.scrollToPosition(0)
        idleFor(100)
        pullToRefresh(list.parent as SmartRefreshLayout)
        // A refresh reloads page 1 and replaces the list, so the count drops from 28 back to 20.
        waitUntil { list.adapter!!.itemCount == 20 }
        // a refresh ends the earlier load more, so the end of the list loads page 2 again,
        // and a failed load more asks for the same page the next time
        idleFor(100)
        // The port is kept so that the restarted server listens where the app already sends its
        // requests.
        val port = server.port()
        server.stop()
        list.scrollBy(0, 100000)
        // The private loadingData flag going false shows that the failed load-more has ended.
        waitUntil { !ReflectionHelpers.getField<Boolean>(list, "loadingData") }
        server = BackendServer.start(port)
        list.scrollToPosition(0)
        idleFor(100)
        list.scrollBy(0, 100000)
        // Reaching 28 again shows that page 2 was asked for once more, not page 3.
        waitUntil { list.adapter!!.itemCount == 28 }
    }

    @Test
    fun kLineShowsTheTickerAndBarsOfTheInstrument() {
        val main = start(MainActivity::class.java)
        // The static starter issues the intent; `next(main)` picks it up, and `start` runs the
        // chart with it.
        KChartDetailsActivity.startActivity(main, "沪金", "AU2406")
        val chart = start(KChartDetailsActivity::class.java, next(main)!!)
        val bars = chart.findViewById<TextView>(R.id.tv_bars)
        waitUntil { bars.text.isNotEmpty() }
        waitUntil { chart.findViewById<TextView>(R.id.tv_ticker).text.isNotEmpty() }
        assertEquals("沪金", chart.findViewById<TextView>(R.id.title_s).text.toString())
        assertTrue(chart.findViewById<TextView>(R.id.tv_ticker).text.startsWith("AU2406  最新 552.36  涨跌 +1.25%"))
        val lines = bars.text.trim().lines()
        // The chart holds 200 bars, and the last one closes at 552.36, the same price as the
        // ticker's latest.
        assertEquals(200, lines.size)
        assertTrue(lines.last().contains("收 552.36"))
        // the bars alone end the loading that they start
        bars.text = ""
        ReflectionHelpers.getField<MChartPersenter>(chart, "persenter").getKData("1d", "AU2406")
        // The loading dialog is showing while the bars request is pending, and it is hidden once
        // they arrive.
        assertTrue(chart.tipDialog!!.isShowing)
        waitUntil { bars.text.isNotEmpty() }
        assertFalse(chart.tipDialog!!.isShowing)
    }

    @Test
    fun kLineErrorsReachTheUserAsMessages() {
        val main = start(MainActivity::class.java)
        KChartDetailsActivity.startActivity(main, "沪金", "XX01")
        val chart = start(KChartDetailsActivity::class.java, next(main)!!)
        // the ticker and the bars are both refused
        waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals("未知合约: XX01", toast())
        val persenter = ReflectionHelpers.getField<MChartPersenter>(chart, "persenter")
        // An unsupported period is refused with a toast naming it.
        persenter.getKData("2h", "AU2406")
        waitForToast("不支持的周期: 2h")
        // With the server stopped, the quote request fails at the network level.
        server.stop()
        persenter.getMData("AU2406")
        waitForToast("网络连接失败")
    }
}
