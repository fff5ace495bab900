/*
 * Shows news Beans in item_news rows from a list that setData replaces before redrawing. Each row
 * gets its source, title, hot count and a picture through GlideUtils.setImg. Tapping the row
 * starts NewsInfoActivity with the bean when the SpUtils login flag is set, and shows the login
 * dialog otherwise.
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
import com.gardevik.tin.utils.GlideUtils
import com.gardevik.tin.utils.SpUtils

import java.util.ArrayList

import com.gardevik.tin.mode.Bean

class NewsAdapter : RecyclerView.Adapter<NewsAdapter.Holder>() {

    /**
     * Owned by the adapter. setData copies the caller's elements in, so later adds or removals on
     * the caller's list do not change what is shown.
     */
    private val dataList = ArrayList<Bean>()

    fun setData(data: ArrayList<Bean>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.tv_tag).text = bean.source
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = bean.title
        // A null hot is shown as the text 0 rather than left blank.
        holder.itemView.findViewById<TextView>(R.id.tv_fb).text = bean.hot ?: "0"
        GlideUtils.setImg(
            holder.itemView.context,
            holder.itemView.findViewById<ImageView>(R.id.iv_h),
            bean.picture
        )
        // it and holder.itemView are the same view here, so the login check and the Intent use one
        // context. That context must be an Activity for the dialog cast.
        holder.itemView.setOnClickListener {
            if (SpUtils.getLogin(it.context)) {
                val intent = Intent(holder.itemView.context, NewsInfoActivity::class.java)
                // The whole row opens the article, and "data" is the key the opened screen must
                // use.
                intent.putExtra("data", bean)
                holder.itemView.context.startActivity(intent)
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
