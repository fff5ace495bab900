/*
 * Shows CalendarData rows with a flag image, formatted time, name and star rating, and marks each
 * row as published or not depending on whether actual is empty. setData replaces the backing list
 * and addData appends to it, and each is followed by a full refresh.
 */
package com.velrovan.qq.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.ytapi.utils.DateFormatUtils
import com.gardevik.tin.mode.CalendarData
import com.gardevik.tin.utils.GlideUtils
import com.kaelli.niceratingbar.NiceRatingBar

class CalendarAdapter : RecyclerView.Adapter<CalendarAdapter.Holder>() {
    private var dataList = ArrayList<CalendarData>()

    fun setData(list: ArrayList<CalendarData>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: ArrayList<CalendarData>) {
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = dataList[position]
        GlideUtils.intoNormal(holder.itemView.context, data.countryFlag, holder.itemView.findViewById(R.id.iv_left))
        // time is passed straight to getFormatTime, unlike CommAdapter, which first converts its
        // publish time through getLongTime.
        holder.itemView.findViewById<TextView>(R.id.tv_date).text = DateFormatUtils.getFormatTime(data.time)
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = data.name
        holder.itemView.findViewById<NiceRatingBar>(R.id.ratingBar).setRating(data.star.toFloat())
        // An empty actual value selects the unpublished background and label, and the tag line
        // shows "--" in place of the published value; otherwise the actual value is shown.
        if (data.actual.isEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_btn).setBackgroundResource(R.mipmap.ic_weifabu)
            holder.itemView.findViewById<TextView>(R.id.tv_btn).text = "未发布"
            // The tag labels previous as the prior value and affect as the expected value.
            holder.itemView.findViewById<TextView>(R.id.tv_tag).text = "前值：${data.previous} 预期：${data.affect} 公布：--"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_btn).setBackgroundResource(R.mipmap.ic_fabu)
            holder.itemView.findViewById<TextView>(R.id.tv_btn).text = "已发布"
            holder.itemView.findViewById<TextView>(R.id.tv_tag).text = "前值：${data.previous} 预期：${data.affect} 公布：${data.actual}"
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
