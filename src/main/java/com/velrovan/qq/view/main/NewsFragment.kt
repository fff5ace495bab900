/*
 * Switches one container between three child screens (news, calendar and industry), creating each
 * on first use and hiding the others, and marks the selected tab label with a bottom drawable. Tab
 * clicks and EventBus events both go through onEvent, which picks a child by itType and calls
 * showFragment, which in turn calls hideAllFragment on the same transaction. The fragment
 * registers with the default EventBus in initView and unregisters in onDestroy, so an EventMode
 * posted elsewhere with the name "资讯" can also switch tabs while it is alive.
 */
package com.velrovan.qq.view.main

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.velrovan.qq.R
import com.velrovan.qq.view.main.news.IndustryFragment
import com.velrovan.qq.view.main.news.NewCFragment
import com.velrovan.ytapi.base.BaseViewFragment
import com.gardevik.tin.mode.EventMode
import com.gardevik.tin.view.main.news.CalendarFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewsFragment :BaseViewFragment() {
    /**
     * Each child is null until its tab is first shown, then kept and reused; a non-null field
     * means it has already been added to the container.
     */
    private var newCFragment: NewCFragment? = null
    private var calendarFragment: CalendarFragment? = null
    private var industryFragment: IndustryFragment? = null

    override fun getLayoutId()= R.layout.fragment_news

    override fun initView() {
        EventBus.getDefault().register(this)
        // Opens on the news tab, because itType 0 falls through to the last branch in onEvent.
        onEvent(EventMode("资讯", 0))
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.t_new).setOnClickListener { onEvent(EventMode("资讯", 0)) }
        requireView().findViewById<TextView>(R.id.tv_calendar).setOnClickListener { onEvent(EventMode("资讯", 1)) }
        requireView().findViewById<TextView>(R.id.tv_hy).setOnClickListener { onEvent(EventMode("资讯", 2)) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any type string other than the three handled still hides every child and commits, which
     * leaves the container empty.
     */
    fun showFragment(type: String) {
        val transaction = childFragmentManager.beginTransaction()
        hideAllFragment(transaction)
        when (type) {
            "news" -> {
                if (newCFragment == null) {
                    newCFragment = NewCFragment()
                    // A child is added only the first time, so later calls just show the existing
                    // instance and keep its state.
                    transaction.add(R.id.new_fragment, newCFragment!!)
                }
                transaction.show(newCFragment!!)
            }
            "calendar" -> {
                if (calendarFragment == null) {
                    calendarFragment = CalendarFragment()
                    transaction.add(R.id.new_fragment, calendarFragment!!)
                }
                transaction.show(calendarFragment!!)
            }
            "industry" -> {
                if (industryFragment == null) {
                    industryFragment = IndustryFragment()
                    transaction.add(R.id.new_fragment, industryFragment!!)
                }
                transaction.show(industryFragment!!)
            }
        }
        transaction.commit()
    }

    /**
     * Only children that were already created are hidden, so a null field is skipped rather than
     * passed to hide.
     */
    fun hideAllFragment(transaction: FragmentTransaction) {
        if (newCFragment != null) {
            transaction.hide(newCFragment!!)
        }
        if (calendarFragment != null) {
            transaction.hide(calendarFragment!!)
        }
        if (industryFragment != null) {
            transaction.hide(industryFragment!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventMode){
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // intrinsic size before it is used as a tab underline.
        val drawable: Drawable = requireContext().getDrawable(R.mipmap.news_bottom_bg)!!
        drawable.setBounds(0, 0,  drawable.getIntrinsicWidth(),  drawable.getIntrinsicHeight())
        // Events with any other name are ignored, and any itType other than 1 or 2, for example 0
        // or 5, shows news.
        if (data.itName.equals("资讯")){
            if (data.itType==1){//日历
                showFragment("calendar")
                requireView().findViewById<TextView>(R.id.tv_calendar).setCompoundDrawables(null,null,null,drawable)
                requireView().findViewById<TextView>(R.id.tv_hy).setCompoundDrawables(null,null,null,null)
                requireView().findViewById<TextView>(R.id.t_new).setCompoundDrawables(null,null,null,null)
            }else if (data.itType==2){//行业
                showFragment("industry")
                requireView().findViewById<TextView>(R.id.tv_calendar).setCompoundDrawables(null,null,null,null)
                requireView().findViewById<TextView>(R.id.tv_hy).setCompoundDrawables(null,null,null,drawable)
                requireView().findViewById<TextView>(R.id.t_new).setCompoundDrawables(null,null,null,null)
            }else{//新闻
                showFragment("news")
                requireView().findViewById<TextView>(R.id.tv_calendar).setCompoundDrawables(null,null,null,null)
                requireView().findViewById<TextView>(R.id.tv_hy).setCompoundDrawables(null,null,null,null)
                requireView().findViewById<TextView>(R.id.t_new).setCompoundDrawables(null,null,null,drawable)
            }
        }
    }
}
