/*
 * Generic list adapter that inflates one layout resource for every row and delegates binding to
 * the subclass's onMyBindViewHolder along with that row's item. setData replaces the list and
 * addData appends to it, and both refresh the whole view.
 */
package com.velrovan.qq.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T : Any?>(var layout: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dataList: ArrayList<T> = ArrayList()

    fun setData(list: ArrayList<T>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: ArrayList<T>) {
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layout, null)
        return Holder(view)
    }

    abstract fun onMyBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: T)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Subclasses receive the item already looked up by position, so they need not index
        // dataList themselves.
        onMyBindViewHolder(holder, position, dataList[position])
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
