/*
 * Shows timed text entries in item_724 rows from the public dataList. Callers fill that list
 * directly and must make their own notify call afterwards, because the adapter has no setter.
 */
package com.velrovan.qq.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.ytapi.utils.DateFormatUtils
import com.gardevik.tin.mode.Live

import java.util.ArrayList

class NewCAdapter : RecyclerView.Adapter<NewCAdapter.Holder>() {
    val dataList = ArrayList<Any>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewCAdapter.Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_724, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: NewCAdapter.Holder, position: Int) {
        // dataList is typed Any, but every element must be a Live, or this cast throws
        // ClassCastException.
        val live = dataList[position] as Live
        // created_at is multiplied by the Long 1000L before formatting, so a value of 2,000,000
        // becomes 2,000,000,000 without wrapping at the Int range.
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = DateFormatUtils.getFormatTime(live.created_at * 1000L)
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = live.content
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
