/*
 * Shows a month calendar and a paged list of entries for the chosen day. Selecting a day resets
 * pageNum to 1 and asks CalendarViewMode for that day's first page. Reaching the end of the list
 * increments pageNum and asks for the next page of the same selectDate. Results come back through
 * commonLiveData, where entries whose name or country contains any of four listed characters are
 * dropped. After that filter, page 1 replaces the adapter's list and later pages append to it.
 * pageNum is shared between the request side and the observer, which reads it to choose between
 * replacing and appending.
 */
package com.gardevik.tin.view.main.news

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrovan.qq.adapter.CalendarAdapter
import com.velrovan.ytapi.base.BaseViewFragment
import com.velrovan.ytapi.utils.DateFormatUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.gardevik.tin.mode.CalendarData
import com.gardevik.tin.mvvm.CalendarViewMode
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lielong.basemodule.annotation.BindViewModel
import com.news.ns.R
import kotlinx.android.synthetic.main.fragment_calendar.*
import java.util.Date

/**
 * 日历
 */
class CalendarFragment : BaseViewFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar
    }

    @BindViewModel
    lateinit var calendarViewMode: CalendarViewMode
    private lateinit var adapter: CalendarAdapter
    private var pageNum: Int = 1
    // Load more asks for further pages of the chosen day (today until one is chosen).
    private var selectDate = DateFormatUtils.date2String(Date())
    override fun initData() {
    }

    override fun initView() {
        adapter = CalendarAdapter()
        recycler_calender.setLayoutManager(LinearLayoutManager(activity!!))
        recycler_calender.setAdapter(adapter)
        // Only load-more is used, so pull-to-refresh is turned off and onRefresh below does
        // nothing.
        recycler_calender.setPullRefreshEnabled(false)
    }

    override fun initListener() {
        calendar_view.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                selectDate = DateFormatUtils.long2Str(calendar!!.timeInMillis, false)
                pageNum = 1
                calendarViewMode.getCalenderData(selectDate, pageNum)
                hideLoading()
                // calendar.month is appended as a plain number with no zero padding after the dot.
                tv_date.text = calendar.year.toString() + "." + calendar.month
            }
        })
        recycler_calender.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {

            }

            override fun onLoadMore() {
                pageNum++
                calendarViewMode.getCalenderData(selectDate, pageNum)
                hideLoading()
            }
        })
    }

    override fun dataObserver() {
        quickObserveSuccessF(calendarViewMode.commonLiveData) {
            hideLoading()
            recycler_calender.loadMoreComplete()
            val nowData = ArrayList<CalendarData>()
            // The filter below removes entries from this copy, not from the list held by the
            // LiveData.
            nowData.addAll(it!!)
            val iterator = nowData.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                if (data.name.contains("印") || data.country.contains("印") || data.name.contains("拉") || data.country.contains(
                        "拉"
                    ) || data.name.contains("玻") || data.country.contains("玻") || data.name.contains(
                        "亚"
                    ) || data.country.contains("亚")
                ) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the list is being walked.
                    iterator.remove()

                }
            }

            // tv_null is only updated for the first page, so an empty later page leaves the
            // empty-state text as it was.
            if (pageNum == 1) {
                if (nowData.size == 0) {
                    tv_null.visibility = View.VISIBLE
                } else {
                    tv_null.visibility = View.GONE
                }
                adapter.setData(nowData)
            } else {
                adapter.addData(nowData)
            }
        }
    }
}
