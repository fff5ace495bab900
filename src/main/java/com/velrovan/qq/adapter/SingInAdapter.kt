/*
 * Shows a row of sign-in entries from SingInBean items in item_qd cells. setData replaces the list
 * and redraws it. Each bind sets the name, hides the tv_tag image only on the last cell, colours
 * the tv_qd text when toDay is non-zero, and picks the ic_qd_y or ic_qd_n background from the qd
 * flag. No click handling is attached here.
 */
package com.velrovan.qq.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.qq.SingInBean

class SingInAdapter : RecyclerView.Adapter<SingInAdapter.Holder>() {
    private var dataList = ArrayList<SingInBean>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {

    }

    fun setData(data: ArrayList<SingInBean>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_qd, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_btn_qd).text =
            bean.name
        // Both branches set the visibility, so a recycled cell never keeps its previous state.
        // With 7 entries, positions 0 to 5 show the tag and position 6 hides it.
        if (position == dataList.size - 1) {
            holder.itemView.findViewById<ImageView>(R.id.tv_tag).visibility = View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.tv_tag).visibility = View.VISIBLE
        }

        // Any non-zero toDay makes the tv_qd text white.
        if (bean.toDay != 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_qd)
                .setTextColor(
                    android.graphics.Color.parseColor("#ffffff")
                )
        }
        // Both branches set a background, so the drawable always matches the current bean's qd
        // flag.
        if (bean.qd) {
            holder.itemView.findViewById<TextView>(R.id.tv_qd)
                .setBackgroundResource(R.mipmap.ic_qd_y)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_qd)
                .setBackgroundResource(R.mipmap.ic_qd_n)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
