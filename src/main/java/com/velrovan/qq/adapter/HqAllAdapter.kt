/*
 * Lists market entries in item_quotes rows, kept in a list that setData replaces and addData
 * extends. Each bind fills name, fs, price and formatted zf, and chooses the zf background by
 * sign. It also sets a click handler that checks the stored login flag through SpUtils.getLogin,
 * then opens either KChartDetailsActivity or the login dialog.
 */
package com.velrovan.qq.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.qq.utils.getMarketChange
import com.velrovan.qq.utils.getMarketName
import com.velrovan.qq.utils.showLoginDialog
import com.velrovan.ytapi.utils.MyUtil
import com.gardevik.tin.utils.SpUtils
import com.dalbetra.klinechart.request.bean.MarketBean
import com.dalbetra.klinechart.ui.activity.KChartDetailsActivity

import java.util.ArrayList

class HqAllAdapter : RecyclerView.Adapter<HqAllAdapter.Holder>() {
    private val dataList = ArrayList<MarketBean.ObjBean>()

    fun setData(data: ArrayList<MarketBean.ObjBean>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Appends after the existing rows without clearing, so calling it twice with the same list
     * shows those entries twice. Every row is redrawn rather than only the new ones.
     */
    fun addData(data: ArrayList<MarketBean.ObjBean>) {
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_quotes, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // position comes from RecyclerView and stays below getItemCount(), which reads this same
        // list.
        val item = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = getMarketName(item.n)
        holder.itemView.findViewById<TextView>(R.id.tv_dm).text = item.fs
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = "￥ ${item.p}"
        holder.itemView.findViewById<TextView>(R.id.tv_right).text = getMarketChange(item.zf)
        // zf = 0 takes the first drawable, and any negative zf takes the second.
        if (item.zf >= 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_right).background =
                holder.itemView.context.getDrawable(R.mipmap.ic_q_pic_shangsheng)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_right).background =
                holder.itemView.context.getDrawable(R.mipmap.ic_q_pic_xiajiang)
        }
        // it is the clicked item view, and its context must be an Activity for the casts below.
        holder.itemView.setOnClickListener {
            if (SpUtils.getLogin(it.context)) {
                KChartDetailsActivity.startActivity(
                    it.context as Activity,
                    MyUtil.getMarketName(item.n),
                    item.fs
                )
            } else {
                showLoginDialog(it.context as Activity)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
