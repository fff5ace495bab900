package com.velrovan.qq.view

import com.velrovan.qq.R
import com.velrovan.ytapi.base.BaseViewActivity
import com.velrovan.ytapi.utils.StatusBarUtil
import com.gardevik.tin.utils.GlideUtils

import kotlinx.android.synthetic.main.activity_news_info.*

import com.gardevik.tin.mode.Bean

/**
 * @Description: 新闻详情
 */
class NewsInfoActivity : BaseViewActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_news_info
    }

    override fun initView() {
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun initData() {
        //获取数据
        // Throws if the "data" extra is missing or is not a Bean, so callers must always put a
        // Bean under that key.
        val data = intent.getSerializableExtra("data") as Bean
        title_s.text = "详情"
        tv_title.text = data.title
        tv_msg.text = data.content
        GlideUtils.setImg(this,iv_img,data.picture)
    }

    override fun initListener() {
        rl_back.setOnClickListener {
            finish()
        }
    }
}
