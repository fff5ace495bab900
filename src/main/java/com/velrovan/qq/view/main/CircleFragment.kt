/*
 * Hosts three child fragments in one container and switches between them with three tabs, keeping
 * the tab highlight in step. Tab clicks and EventBus events both go through setBar, which calls
 * showFragment and then sets the selected flags. showFragment hides every child already created,
 * creates and adds the requested one the first time, then shows it, all in one committed
 * transaction. Each child is therefore created once and kept. Registration with EventBus in
 * initView is matched by unregistration in onDestroy.
 */
package com.velrovan.qq.view.main

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.velrovan.qq.R
import com.velrovan.ytapi.base.BaseViewFragment
import com.gardevik.tin.mode.EventMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 圈子主界面
 */
class CircleFragment : BaseViewFragment() {
    /**
     * Each child stays null until its tab is first chosen; after that the same instance is hidden
     * and shown again rather than re-created.
     */
    private var recommendFragment: RecommendFragment? = null
    private var findFragment: FindFragment? = null
    private var qhNewsFragment: QHNewsFragment? = null

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        // Tab 1 is the starting tab, so the recommend child is created during view setup.
        setBar(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * type 1, 2 and 3 map to the recommend, find and QH news children; any other value adds or
     * shows nothing but still hides every created child.
     */
    private fun showFragment(type: Int) {
        val tran = requireFragmentManager().beginTransaction()
        hideFragment(tran)
        when (type) {
            1 -> {
                if (recommendFragment == null) {
                    recommendFragment = RecommendFragment()
                    // Adding only on first creation keeps one instance per tab in R.id.fragment.
                    tran.add(R.id.fragment, recommendFragment!!)
                }
                // show runs for both new and existing children, undoing the hide that hideFragment
                // queued earlier in this same transaction.
                tran.show(recommendFragment!!)
            }
            2 -> {
                if (findFragment == null) {
                    findFragment = FindFragment()
                    tran.add(R.id.fragment, findFragment!!)
                }
                tran.show(findFragment!!)
            }
            3 -> {
                if (qhNewsFragment == null) {
                    qhNewsFragment = QHNewsFragment()
                    tran.add(R.id.fragment, qhNewsFragment!!)
                }
                tran.show(qhNewsFragment!!)
            }
        }
        // 提交事务
        tran.commit()
    }

    // 将所有的Fragment都置为隐藏状态。
    private fun hideFragment(tran: FragmentTransaction) {
        if (recommendFragment != null) {
            tran.hide(recommendFragment!!)
        }
        if (findFragment != null) {
            tran.hide(findFragment!!)
        }
        if (qhNewsFragment != null) {
            tran.hide(qhNewsFragment!!)
        }
    }

    override fun initListener() {
        super.initListener()
        view!!.findViewById<TextView>(R.id.tv_tj).setOnClickListener {
            setBar(1)
        }
        view!!.findViewById<TextView>(R.id.tv_gz).setOnClickListener {
            setBar(2)
        }
        view!!.findViewById<TextView>(R.id.tv_zx).setOnClickListener {
            setBar(3)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSelect(data: EventMode) {
        // itType 1 switches to tab 2; any other value, such as 0 or 3, falls back to tab 1.
        if (data.itType == 1) {
            setBar(2)
        } else {
            setBar(1)
        }
    }

    /**
     * 切换显示的界面并更新按钮选中状态
     */
    private fun setBar(index: Int) {
        // An index outside 1..3 still hides all children here and leaves the three selection flags
        // unchanged.
        showFragment(index)
        when (index) {
            1 -> {
                view!!.findViewById<TextView>(R.id.tv_tj).isSelected = true
                view!!.findViewById<TextView>(R.id.tv_gz).isSelected = false
                view!!.findViewById<TextView>(R.id.tv_zx).isSelected = false
            }
            2 -> {
                view!!.findViewById<TextView>(R.id.tv_tj).isSelected = false
                view!!.findViewById<TextView>(R.id.tv_gz).isSelected = true
                view!!.findViewById<TextView>(R.id.tv_zx).isSelected = false
            }
            3 -> {
                view!!.findViewById<TextView>(R.id.tv_tj).isSelected = false
                view!!.findViewById<TextView>(R.id.tv_gz).isSelected = false
                view!!.findViewById<TextView>(R.id.tv_zx).isSelected = true
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle
    }
}
