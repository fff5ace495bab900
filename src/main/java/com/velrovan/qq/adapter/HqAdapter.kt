/*
 * Keeps its own list of MTickersBean and inflates one item_hq row per element. setData clears that
 * list, adds every element of the given list and redraws all rows, so later adds or removals on
 * the caller's list do not reach the adapter.
 */
package com.velrovan.qq.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.dalbetra.klinechart.request.bean.MTickersBean

import java.util.ArrayList

class HqAdapter : RecyclerView.Adapter<HqAdapter.Holder>() {
    private val listqh = ArrayList<MTickersBean>()
    fun setData(l: ArrayList<MTickersBean>) {
        listqh.clear()
        listqh.addAll(l)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hq, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.setOnClickListener {
        }
    }

    override fun getItemCount(): Int {
        return listqh.size
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
