/*
 * Banner adapter that shows each Bean's title in an item_banner view. On tap it opens
 * NewsInfoActivity with that Bean as the "data" extra when SpUtils reports a login, and otherwise
 * shows the login dialog. The constructor list goes to both the superclass and setDatas.
 */
package com.velrovan.qq.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.qq.utils.showLoginDialog
import com.velrovan.qq.view.NewsInfoActivity
import com.gardevik.tin.utils.SpUtils
import com.youth.banner.adapter.BannerAdapter

import com.gardevik.tin.mode.Bean

class BannerMainAdapter(dataList: ArrayList<Bean>) :
    BannerAdapter<Bean, BannerMainAdapter.Holder>(dataList) {
    init {
        setDatas(dataList)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): Holder {
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_banner, parent, false)
        return Holder(view)
    }

    override fun onBindView(holder: Holder?, data: Bean?, position: Int, size: Int) {
        holder!!.itemView.findViewById<TextView>(R.id.tv_name).text = data!!.title
        holder.itemView.setOnClickListener {
            // Login is checked at click time rather than at bind time, so a later login takes
            // effect without rebinding.
            if (SpUtils.getLogin(holder.itemView.context)) {
                val intent = Intent(holder.itemView.context, NewsInfoActivity::class.java)
                    .putExtra("data", data)
                holder.itemView.context.startActivity(intent)
            } else {
                // The cast requires the item view's context to be an Activity.
                showLoginDialog(holder.itemView.context as Activity)
            }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
