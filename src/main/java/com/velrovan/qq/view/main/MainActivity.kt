/*
 * Hosts the app's bottom tabs as fragments in one container, switching by hiding every created
 * fragment and showing one, so each tab's fragment is built once and then reused. The radio
 * group's listener and EventBus events both end in showFragment, which reads and fills the
 * nullable fragment fields that hideAllFragment walks. The activity registers on the bus in
 * initView and unregisters in onDestroy, so events posted by child fragments switch tabs and tick
 * the matching button.
 */
package com.velrovan.qq.view.main

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentTransaction
import com.velrovan.qq.R
import com.velrovan.ytapi.base.BaseViewActivity
import com.velrovan.ytapi.utils.StatusBarUtil
import com.gardevik.tin.mode.EventMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseViewActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Time of the last back press that showed the exit hint, in milliseconds; it starts at 0, so
     * the first press always shows the hint.
     */
    var time = 0L

    /**
     * Exits only on a press within 2000 ms of the hint: a press at 10000 shows the hint, one at
     * 11500 exits, and one at 12500 would show the hint again.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - time > 2000) {
            showToast("再按一次退出${resources.getString(R.string.app_name)}")
            time = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        StatusBarUtil.transparencyBar(this)
        showFragment(listStr[0])
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Not calling super keeps the fragment manager's state out of the bundle, so a recreated
     * activity starts with no fragments, matching the null fields below.
     */
    override
    fun onSaveInstanceState(outState: Bundle) {
    }

    override fun initListener() {

        // Buttons map by index into listStr, so rb_market shows "find" (CircleFragment) and
        // rb_find shows "quotes".
        findViewById<RadioGroup>(R.id.rg_tab).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_home -> showFragment(listStr[0])
                R.id.rb_market -> showFragment(listStr[1])
                R.id.rb_find -> showFragment(listStr[2])
                R.id.rb_news -> showFragment(listStr[3])
                R.id.rb_mine -> showFragment(listStr[4])
            }
        }


    }

    private var mainFragment: MainFragment? = null
    private var findFragment: CircleFragment? = null
    private var quotesFragment: QuotesFragment? = null
    private var newsFragment: NewsFragment? = null
    private var mineFragment: MineFragment? = null
    /**
     * Keys read by showFragment; buttons and events pick them by index, so reordering changes
     * which fragment each one shows.
     */
    private var listStr = arrayListOf("main", "find", "quotes", "news", "mine")
    /**
     * 显示指定类型的Fragment，首次显示时创建并添加
     */
    fun showFragment(type: String) {
        //开启事务
        val ft = supportFragmentManager.beginTransaction()
        //隐藏所有Fragment
        hideAllFragment(ft)
        // On first use the fragment is created and added in the same transaction that shows it;
        // later uses only show it. A type not matched here hides every tab and shows nothing.
        when (type) {
            "main" -> if (mainFragment == null) {
                mainFragment = MainFragment()
                ft.add(R.id.main_fragment, mainFragment!!)
            }
            "find" -> if (findFragment == null) {
                findFragment = CircleFragment()
                ft.add(R.id.main_fragment, findFragment!!)
            }
            "quotes" -> if (quotesFragment == null) {
                quotesFragment = QuotesFragment()
                ft.add(R.id.main_fragment, quotesFragment!!)
            }
            "news" -> if (newsFragment == null) {
                newsFragment = NewsFragment()
                ft.add(R.id.main_fragment, newsFragment!!)
            }
            "mine" -> if (mineFragment == null) {
                mineFragment = MineFragment()
                ft.add(R.id.main_fragment, mineFragment!!)
            }
        }
        when (type) {
            "main" -> ft.show(mainFragment!!)
            "find" -> ft.show(findFragment!!)
            "quotes" -> ft.show(quotesFragment!!)
            "news" -> ft.show(newsFragment!!)
            "mine" -> ft.show(mineFragment!!)
        }
        ft.commit()
    }

    /**
     * 隐藏所有Fragment
     *
     * @param transaction
     */
    fun hideAllFragment(transaction: FragmentTransaction) {
        mainFragment?.let { transaction.hide(it) }
        findFragment?.let { transaction.hide(it) }
        quotesFragment?.let { transaction.hide(it) }
        newsFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
    }


    /**
     * Runs on the main thread because it touches fragments and views. Ticking a radio button also
     * fires the group listener, which can run showFragment again for the same tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSelect(data: EventMode) {
        if (data.itName == "hq") {
            showFragment(listStr[2])
            findViewById<RadioButton>(R.id.rb_find).isChecked = true
        } else if (data.itName == "dt") {
            val created = findFragment == null
            showFragment(listStr[1])
            findViewById<RadioButton>(R.id.rb_market).isChecked = true
            // A circle fragment made just now registers after this event has gone: hand it on.
            if (created) {
                // Runs the pending add now, so the new fragment is attached before the event is
                // handed to it.
                supportFragmentManager.executePendingTransactions()
                findFragment!!.onEventSelect(data)
            }
        } else {
            showFragment("news")
            showFragment(listStr[3])
            findViewById<RadioButton>(R.id.rb_news).isChecked = true
        }
    }


}
