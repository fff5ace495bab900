/*
 * Binds one market entry per item_quotes_2 row through BaseAdapter's onMyBindViewHolder hook. Each
 * row shows the name from getMarketName(n), fs, the price p and the formatted zf, and the sign of
 * zf picks the row's background and the zf text colour. Tapping a row opens KChartDetailsActivity
 * for that entry when isLogin() is true, and shows the login dialog otherwise.
 */
package com.velrovan.qq.adapter

import android.app.Activity
import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.qq.utils.getMarketChange
import com.velrovan.qq.utils.getMarketName
import com.velrovan.qq.utils.isLogin
import com.velrovan.qq.utils.showLoginDialog
import com.velrovan.ytapi.utils.MyUtil
import com.dalbetra.klinechart.request.bean.MarketBean
import com.dalbetra.klinechart.ui.activity.KChartDetailsActivity

class FuturesQuotesAdapter : BaseAdapter<MarketBean.ObjBean>(R.layout.item_quotes_2) {
    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: MarketBean.ObjBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = getMarketName(item.n)
        holder.itemView.findViewById<TextView>(R.id.tv_name_desc).text = item.fs
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = "￥ ${item.p}"
        holder.itemView.findViewById<TextView>(R.id.tv_zf).text = getMarketChange(item.zf)

        // Zero counts as the non-negative case: zf = 0 takes the first background and colour,
        // while zf = -0.01 takes the second.
        if (item.zf>=0){
            holder.itemView.findViewById<RelativeLayout>(R.id.rl).setBackgroundResource(R.mipmap.pic_shangsheng)
            holder.itemView.findViewById<TextView>(R.id.tv_zf).setTextColor(Color.parseColor("#FF4040"))
        }else{
            holder.itemView.findViewById<RelativeLayout>(R.id.rl).setBackgroundResource(R.mipmap.pic_xiajiang)
            holder.itemView.findViewById<TextView>(R.id.tv_zf).setTextColor(Color.parseColor("#229F2B"))
        }

        // The listener is set again on every bind, so a recycled row always opens the item it
        // currently shows. The item view's context must be an Activity for the casts below.
        holder.itemView.setOnClickListener {
            if (!isLogin()) {
                showLoginDialog(holder.itemView.context as Activity)
            } else {
                KChartDetailsActivity.startActivity(
                    holder.itemView.context as Activity, MyUtil.getMarketName(item.n),item.fs
                )
            }
        }
    }
}
