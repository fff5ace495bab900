/*
 * Drives MainActivity through its bottom radio tabs, home tiles, news sub-labels and the back key.
 * After each step it checks which fragment the activity's fragment manager reports as shown. Each
 * test assigns a fresh activity to `main` before calling `tab` or `shown`, because both helpers
 * read that field. Lists are checked only after waiting for their adapter counts, since rows exist
 * only once the data has arrived.
 */
package com.velrovan.qq

import android.graphics.drawable.Drawable
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardevik.tin.mode.EventMode
import com.gardevik.tin.view.main.news.CalendarFragment
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.velrovan.qq.view.SearchActivity
import com.velrovan.qq.view.main.CircleFragment
import com.velrovan.qq.view.main.FindFragment
import com.velrovan.qq.view.main.MainActivity
import com.velrovan.qq.view.main.MainFragment
import com.velrovan.qq.view.main.NewsFragment
import com.velrovan.qq.view.main.QHNewsFragment
import com.velrovan.qq.view.main.QuotesFragment
import com.velrovan.qq.view.main.RecommendFragment
import com.velrovan.qq.view.main.news.IndustryFragment
import com.velrovan.qq.view.main.news.NewCFragment
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MainTabsTest : AppTestBase() {
    /**
     * Assigned at the start of each test; `tab` and `shown` read it, so calling them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /**
     * Clicks the radio button, then idles 100 ms so the tab switch can run before the caller
     * asserts.
     */
    private fun tab(id: Int) {
        main.findViewById<RadioButton>(id).performClick()
        idleFor(100)
    }

    /**
     * Binds AppTestBase's `shown` to this activity's fragment manager; a null result means the
     * class is not shown, which the tests check with assertNull.
     */
    private fun <T : androidx.fragment.app.Fragment> shown(cls: Class<T>) = shown(main.supportFragmentManager, cls)

    @Test
    fun fiveTabsSwitchOnClicksAndEventsAndBackTwiceExits() {
        main = start(MainActivity::class.java)
        idleFor(100)
        // The home tab is the one shown before any click.
        assertNotNull(shown(MainFragment::class.java))
        tab(R.id.rb_market)
        assertNotNull(shown(CircleFragment::class.java))
        // Switching tabs replaces the home fragment rather than stacking on it, so MainFragment is
        // no longer reported.
        assertNull(shown(MainFragment::class.java))
        tab(R.id.rb_news)
        assertNotNull(shown(NewsFragment::class.java))
        tab(R.id.rb_mine)
        // No fragment class is asserted for the mine tab; the log-out entry being found is the
        // proof that it is shown.
        assertNotNull(main.findViewById(R.id.tv_login_out))
        // Posting EventMode("hq", 0) on the default bus must both show the quotes fragment and
        // check rb_find, keeping the radio group in step with the event.
        EventBus.getDefault().post(EventMode("hq", 0))
        idleFor(100)
        assertNotNull(shown(QuotesFragment::class.java))
        assertTrue(main.findViewById<RadioButton>(R.id.rb_find).isChecked)
        // The first back press only shows the exit toast and leaves the activity running; the
        // second press finishes it.
        main.onBackPressed()
        assertEquals("再按一次退出财友圈", toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun homeShowsQuotesNewsAndBannerRefreshesAndItsTilesLead() {
        main = start(MainActivity::class.java)
        val home = shown(MainFragment::class.java)!!.requireView()
        val grid = home.findViewById<RecyclerView>(R.id.recycler_quotes)
        val news = home.findViewById<RecyclerView>(R.id.recycler_zx)
        // The test waits for both lists together: 6 quote tiles and 30 news rows.
        waitUntil { grid.adapter!!.itemCount == 6 && news.adapter!!.itemCount == 30 }
        assertEquals(6, home.findViewById<RecyclerView>(R.id.recycler_new).adapter!!.itemCount)
        idleFor(100)
        // The first tile must show name, code, price and a positive change; the second tile's
        // negative change shows that both signs render.
        assertTrue(texts(grid.getChildAt(0)).containsAll(listOf("沪金", "AU2406", "￥ 552.36", "+1.25%")))
        assertTrue(texts(grid.getChildAt(1)).contains("-0.87%"))
        val banner = home.findViewById<Banner<*, *>>(R.id.banner)
        // The banner's real count of 30 matches the 30 news rows.
        assertEquals(30, banner.realCount)
        assertTrue(texts(banner).contains("黄金价格震荡走高，机构解读后市走向（1）"))

        // a pull refreshes and closes once the news are in again, shown once, not twice
        val refresh = home.findViewById<SmartRefreshLayout>(R.id.sm)
        // The state leaves None while the pull runs.
        pullToRefresh(refresh)
        assertNotEquals(RefreshState.None, refresh.state)
        // Calling idleFor inside the condition lets time pass on each poll, so the refresh can
        // finish.
        waitUntil { idleFor(50); refresh.state == RefreshState.None }
        // The count is still 30 rather than 60 after the reload, so the banner's data is replaced,
        // not appended.
        assertEquals(30, banner.realCount)

        // No loggedIn() call is made in this test, and the sign-in tile answers with a QMUIDialog.
        home.findViewById<android.view.View>(R.id.iv_sing_in).performClick()
        assertTrue(dialog() is QMUIDialog)
        home.findViewById<android.view.View>(R.id.tv_search).performClick()
        // `started` asserts that the next started intent targets SearchActivity.
        started(main, SearchActivity::class.java)
        // The quotes tile on home switches to the quotes fragment.
        home.findViewById<android.view.View>(R.id.iv_hq).performClick()
        idleFor(100)
        assertNotNull(shown(QuotesFragment::class.java))
    }

    @Test
    fun homeFindTileOpensTheCircleOnFindAndItsTilesSwitchTabs() {
        main = start(MainActivity::class.java)
        // on a fresh start, the first tap on the home "dt" tile opens the circle tab on its find child
        shown(MainFragment::class.java)!!.requireView().findViewById<android.view.View>(R.id.iv_dt).performClick()
        idleFor(100)
        assertTrue(main.findViewById<RadioButton>(R.id.rb_market).isChecked)
        assertNotNull(shown(FindFragment::class.java))
        assertNull(shown(RecommendFragment::class.java))
        // The selected tv_gz label marks the find child as the active one.
        assertTrue(main.findViewById<TextView>(R.id.tv_gz).isSelected)

        // The tv_tj label switches the circle tab to its recommend child, which replaces the find
        // child.
        main.findViewById<android.view.View>(R.id.tv_tj).performClick()
        idleFor(100)
        assertNull(shown(FindFragment::class.java))
        val recommend = shown(RecommendFragment::class.java)!!.requireView()
        val grid = recommend.findViewById<RecyclerView>(R.id.recycler)
        // The recommend feed is complete at 30 posts.
        waitUntil { grid.adapter!!.itemCount == 30 }
        idleFor(100)
        // The first row must show its author and the post time.
        assertTrue(texts(grid.getChildAt(0)).containsAll(listOf("作者陈晨", "2025-05-30 00:00:00")))
        // The quotes icon inside recommend jumps to the quotes fragment.
        recommend.findViewById<android.view.View>(R.id.iv_quotes).performClick()
        idleFor(100)
        assertNotNull(shown(QuotesFragment::class.java))
    }

    @Test
    fun newsTabShowsFlashFirstAndItsLabelsSwitchItsChildAndUnderlineAlone() {
        main = start(MainActivity::class.java)
        tab(R.id.rb_market)
        // The futures-news label under the circle tab is chosen before leaving it, so the last
        // check can show that the choice survives the news tab's clicks.
        main.findViewById<android.view.View>(R.id.tv_zx).performClick()
        tab(R.id.rb_news)
        val labels = listOf(R.id.t_new, R.id.tv_calendar, R.id.tv_hy).map { main.findViewById<TextView>(it) }
        // Index 3 of compoundDrawables is the bottom drawable; a label counts as underlined when
        // it has one.
        fun underlined(): List<Boolean> = labels.map { it.compoundDrawables[3] is Drawable }
        assertNotNull(shown(NewCFragment::class.java))
        // The flash child is the default, and only its label is underlined.
        assertEquals(listOf(true, false, false), underlined())
        labels[1].performClick()
        idleFor(100)
        assertNotNull(shown(CalendarFragment::class.java))
        assertNull(shown(NewCFragment::class.java))
        // Choosing a label moves the underline, so exactly one label is underlined at a time.
        assertEquals(listOf(false, true, false), underlined())
        labels[2].performClick()
        idleFor(100)
        assertNotNull(shown(IndustryFragment::class.java))
        assertEquals(listOf(false, false, true), underlined())
        // the circle tab stays on futures news
        tab(R.id.rb_market)
        assertNotNull(shown(QHNewsFragment::class.java))
        assertTrue(main.findViewById<TextView>(R.id.tv_zx).isSelected)
    }
}
