/*
 * Shows followed-user avatars from item_top_pic, each with a follow icon. The icon tap is the only
 * path that changes state: it reports to the FansClick set via click, then flips the user's isl
 * locally and redraws. A row tap prompts login only when SpUtils reports the user logged out, and
 * otherwise does nothing.
 */
package com.velrovan.qq.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.qq.utils.showLoginDialog
import com.velrovan.ytapi.mode.User
import com.gardevik.tin.adapter.inter.FansClick
import com.gardevik.tin.utils.GlideUtils
import com.gardevik.tin.utils.SpUtils

import kotlinx.android.synthetic.main.item_top_pic.view.*

class FollowAdapter : RecyclerView.Adapter<FollowAdapter.Holder>() {
    private var dataList = ArrayList<User>()
    private var fansClick: FansClick? = null

    fun click(fansClick: FansClick) {
        this.fansClick = fansClick
    }

    fun setData(data: ArrayList<User>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_top_pic, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = dataList[position]
        GlideUtils.setImg(holder.itemView.context, holder.itemView.iv_round, data.head)
        // The icon is drawn from isl on every bind, so it stays in step with the local flip below.
        if (data.isl) {
            holder.itemView.iv_gz.setImageDrawable(holder.itemView.context.getDrawable(R.mipmap.ic_gz))
        } else {
            holder.itemView.iv_gz.setImageDrawable(holder.itemView.context.getDrawable(R.mipmap.ic_n_gz))
        }

        holder.itemView.iv_gz.setOnClickListener {
            if (fansClick != null) {
                // The listener runs before the flip, so it sees isl as it was when tapped.
                // notifyDataSetChanged then rebinds every row so the icon matches the new value,
                // and with no listener set, the tap changes nothing.
                fansClick!!.itemGzClick(data, position)
                data.isl = !data.isl
                notifyDataSetChanged()
            }


        }
        holder.itemView.setOnClickListener {
            if (!SpUtils.getLogin(holder.itemView.context)) {
                // The cast requires the context to be an Activity.
                showLoginDialog(holder.itemView.context as Activity)
            }

        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
