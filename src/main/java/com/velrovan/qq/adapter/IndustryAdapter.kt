/*
 * Shows Bean titles in item_industey_2 rows, from a list that setData replaces and addData appends
 * to. Only the tv_btn image in each row reacts to taps. With the SpUtils login flag set, it starts
 * NewsInfoActivity with the bean as an extra; otherwise it shows the login dialog.
 */
package com.velrovan.qq.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.qq.utils.showLoginDialog
import com.velrovan.qq.view.NewsInfoActivity
import com.gardevik.tin.utils.SpUtils

import java.util.ArrayList

import com.gardevik.tin.mode.Bean

class IndustryAdapter : RecyclerView.Adapter<IndustryAdapter.Holder>() {
    private val dataList = ArrayList<Bean>()

    fun setData(list: ArrayList<Bean>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Duplicates are not filtered out, and notifyDataSetChanged redraws every row even though only
     * the tail is new.
     */
    fun addData(list: ArrayList<Bean>) {
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_industey_2, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataList[position]
        // The leading spaces are part of the displayed text and push the title to the right within
        // the TextView.
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = "                 ${bean.title}"
        // The handler sits on the image, not the row, so taps elsewhere in the row do nothing.
        holder.itemView.findViewById<ImageView>(R.id.tv_btn).setOnClickListener {
            if (SpUtils.getLogin(holder.itemView.context)) {
                // putExtra accepts a Bean only because Bean fits its Serializable or Parcelable
                // overload, so the whole bean travels in the Intent.
                val intent = Intent(holder.itemView.context, NewsInfoActivity::class.java)
                // "data" is the key the opened screen must read.
                intent.putExtra("data", bean)
                holder.itemView.context.startActivity(intent)
            } else {
                showLoginDialog(holder.itemView.context as Activity)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
