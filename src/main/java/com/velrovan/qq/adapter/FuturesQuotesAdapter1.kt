/*
 * Uses the same binding and click flow as the item_quotes_2 adapter, but for item_quotes_1 rows.
 * Here tv_price holds the formatted zf rather than the price p, and a fourth line repeats the
 * market name after a fixed label.
 */
package com.velrovan.qq.adapter

import android.app.Activity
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

class FuturesQuotesAdapter1 : BaseAdapter<MarketBean.ObjBean>(R.layout.item_quotes_1) {
    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: MarketBean.ObjBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = getMarketName(item.n)

        holder.itemView.findViewById<TextView>(R.id.tv_name_desc).text = item.fs
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = getMarketChange(item.zf)
        // getMarketName(n) feeds both tv_name and this label, so the two lines always show the
        // same name.
        holder.itemView.findViewById<TextView>(R.id.tv_type_desc).text = "所属风口     ${getMarketName(item.n)}"

        // Only tv_price's background follows the sign of zf, and zf = 0 gets the first image.
        if (item.zf>=0){
            holder.itemView.findViewById<TextView>(R.id.tv_price).setBackgroundResource(R.mipmap.pic_hong)
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_price).setBackgroundResource(R.mipmap.pic_lv)
        }
        // Set on every bind so a recycled row opens its current item. The casts below need the
        // item view's context to be an Activity.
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
