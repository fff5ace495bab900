/*
 * Covers the news lists: futures news under the circle tab, the flash list, the economic calendar
 * and the industry list, plus opening an article from a row. `newsTab` starts a new MainActivity
 * into `main` and selects a news sub-label. `opensArticle` reads `main` to find the started
 * intent, so `main` must be set before it is called. Paging is driven by scrolling far past the
 * end and then waiting for the adapter count to grow.
 */
package com.velrovan.qq

import android.view.View
import android.widget.CalendarView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardevik.tin.view.main.news.CalendarFragment
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.velrovan.qq.view.NewsInfoActivity
import com.velrovan.qq.view.main.MainActivity
import com.velrovan.qq.view.main.QHNewsFragment
import com.velrovan.qq.view.main.news.IndustryFragment
import com.velrovan.qq.view.main.news.NewCFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import com.gardevik.tin.mode.Bean

class NewsTest : AppTestBase() {
    private lateinit var main: MainActivity

    /**
     * Starts a new MainActivity on every call, so each test begins with fresh fragments.
     */
    private fun newsTab(label: Int): View {
        main = start(MainActivity::class.java)
        main.findViewById<RadioButton>(R.id.rb_news).performClick()
        idleFor(100)
        main.findViewById<View>(label).performClick()
        idleFor(100)
        return main.window.decorView
    }

    /** Opens the article that a row's click starts, as the user sees it. */
    private fun opensArticle(click: View, title: String) {
        click.performClick()
        // The article is started from the intent the click produced. The Bean passed as "data" and
        // the title the page shows must both match.
        val article = start(NewsInfoActivity::class.java, next(main)!!)
        assertEquals(title, (article.intent.getSerializableExtra("data") as Bean).title)
        assertEquals(title, article.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun futuresNewsRowsShowTitleThenBodyAndOpenTheArticleBehindLogin() {
        // Opening an article is gated behind login, so the account is saved first.
        loggedIn()
        main = start(MainActivity::class.java)
        main.findViewById<RadioButton>(R.id.rb_market).performClick()
        idleFor(100)
        main.findViewById<View>(R.id.tv_zx).performClick()
        idleFor(100)
        val list = shown(main.supportFragmentManager, QHNewsFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitUntil { list.adapter!!.itemCount == 30 }
        idleFor(100)
        // The destructuring needs the first row's texts to hold at least two entries: the title,
        // then the body.
        val (title, body) = texts(list.getChildAt(0))
        assertEquals("黄金价格震荡走高，机构解读后市走向（1）", title)
        assertTrue(body.startsWith("黄金价格震荡走高。分析人士认为"))
        opensArticle(list.getChildAt(0), "黄金价格震荡走高，机构解读后市走向（1）")
    }

    @Test
    fun flashListShowsLivesAndLoadsOlderOnes() {
        newsTab(R.id.t_new)
        val list = shown(main.supportFragmentManager, NewCFragment::class.java)!!.requireView().findViewById<XRecyclerView>(R.id.recycler)
        // The flash list loads 10 items per page, so two scrolls to the end take it from 10 to 20
        // to 30.
        waitUntil { list.adapter!!.itemCount == 10 }
        idleFor(100)
        val first = texts(list.getChildAt(0))
        list.scrollBy(0, 100000)
        waitUntil { list.adapter!!.itemCount == 20 }
        list.scrollBy(0, 100000)
        waitUntil { list.adapter!!.itemCount == 30 }
        list.scrollToPosition(0)
        idleFor(100)
        // The first row is unchanged after older items load, so new pages are appended below it.
        assertEquals(first, texts(list.getChildAt(0)))
        assertEquals(2, first.size)
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone tall enough to show the list under the calendar
    fun calendarShowsTheChosenDaysEventsFilteredPagedAndEmpty() {
        newsTab(R.id.tv_calendar)
        val view = shown(main.supportFragmentManager, CalendarFragment::class.java)!!.requireView()
        val calendar = view.findViewById<CalendarView>(R.id.calendar_view)
        val list = view.findViewById<XRecyclerView>(R.id.recycler_calender)
        // CalendarView does not expose its listener, so it is read by reflection from the delegate
        // and called directly, as if the day were tapped.
        fun choose(day: Int) = ReflectionHelpers.getField<CalendarView.OnDateChangeListener>(
            ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener").onSelectedDayChange(calendar, 2026, 11, day)
        choose(15)
        // December 15 returns 9 events on the first page, and loading more brings the count to 14.
        waitUntil { list.adapter!!.itemCount == 9 }
        assertEquals("2026.12", view.findViewById<TextView>(R.id.tv_date).text.toString())
        // The empty-state view stays hidden while the list has events.
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_null).visibility)
        idleFor(100)
        list.scrollBy(0, 100000)
        waitUntil { list.adapter!!.itemCount == 14 }
        // A day with no events shows the empty-state view and leaves the adapter empty.
        choose(20)
        waitUntil { view.findViewById<View>(R.id.tv_null).visibility == View.VISIBLE }
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun industryShowsTheFirstAsHeaderAndARowButtonOpensTheArticle() {
        loggedIn()
        newsTab(R.id.tv_hy)
        val view = shown(main.supportFragmentManager, IndustryFragment::class.java)!!.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycle)
        waitUntil { list.adapter!!.itemCount == 14 }
        // The first article fills the header's title, so the list holds the rest: 14 rows starting
        // at number 2.
        assertEquals("黄金价格震荡走高，机构解读后市走向（1）", view.findViewById<TextView>(R.id.tv_title).text.toString())
        idleFor(100)
        assertTrue(texts(list.getChildAt(0)).single().trim().endsWith("（2）"))
        // The row's button opens the article, and the article's title must equal the row's text.
        opensArticle(list.getChildAt(0).findViewById(R.id.tv_btn), texts(list.getChildAt(0)).single().trim())
    }
}
