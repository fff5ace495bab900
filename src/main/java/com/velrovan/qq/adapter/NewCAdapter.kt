package com.velrovan.qq.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R

import java.util.ArrayList

class NewCAdapter : RecyclerView.Adapter<NewCAdapter.Holder>() {
    /**
     * This is a public mutable list with no notify call, so callers that change it must notify the
     * adapter themselves.
     */
    val dataList = ArrayList<Any>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewCAdapter.Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_724, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * No data is bound, so each row shows item_724 exactly as inflated.
     */
    override fun onBindViewHolder(holder: NewCAdapter.Holder, position: Int) {
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
