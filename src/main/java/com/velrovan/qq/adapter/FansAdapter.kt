/*
 * Lists User rows with avatar, nickname, talk and fan counts, and a follow button whose look
 * depends on the public type field. Data arrives through setData, which replaces the list, or
 * addData, which appends to it. Clicks go out only through the FansClick set with setOnClick, so
 * with none set, taps do nothing.
 */
package com.velrovan.qq.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.ytapi.mode.User
import com.gardevik.tin.adapter.inter.FansClick
import com.gardevik.tin.utils.GlideUtils

import kotlinx.android.synthetic.main.item_funs.view.*

class FansAdapter : RecyclerView.Adapter<FansAdapter.Holder>() {
    private var dataList = ArrayList<User>()
    private var fansClick: FansClick? = null
    // A value of 1 makes the button mirror each user's isl follow state, and any other value gives
    // every row the fixed ic_not_follow look. The field is read only in onBindViewHolder, so a
    // change shows after the rows are rebound, such as by setData.
    var type = 1
    fun setData(list: ArrayList<User>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: ArrayList<User>) {
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnClick(fansClick: FansClick) {
        this.fansClick = fansClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_funs, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataList[position]
        GlideUtils.intoHead(holder.itemView.context, item.album, holder.itemView.tv_user_pic)
        holder.itemView.tv_user_name.text = item.nickName
        holder.itemView.tv_tag.text =
            "动态 ${item.talkCount}  粉丝 ${item.fansCount}  "
        if (type == 1) {
            if (item.isl) {
                holder.itemView.iv_gz.setBackgroundResource(R.mipmap.ic_follow_true)
                holder.itemView.iv_gz.text = "已关注"
            } else {
                holder.itemView.iv_gz.setBackgroundResource(R.mipmap.ic_follow_false)
                holder.itemView.iv_gz.text = "+关注"
            }
        } else {
            holder.itemView.iv_gz.setBackgroundResource(R.mipmap.ic_not_follow)
            holder.itemView.iv_gz.text = "不再关注"
        }

        holder.itemView.iv_gz.setOnClickListener {
            if (fansClick != null) {
                // This passes the position captured at bind time. The adapter never changes isl
                // itself, so the button changes only after isl is updated and the row is rebound.
                fansClick!!.itemGzClick(item, position)
            }
        }
        holder.itemView.setOnClickListener {
            if (fansClick != null) {
                fansClick!!.itemClick(item)
            }

        }
    }

    override fun getItemCount(): Int {

        return dataList.size
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
