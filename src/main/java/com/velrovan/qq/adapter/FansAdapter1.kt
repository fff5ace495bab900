/*
 * Binds User rows like FansAdapter over the item_funs layout, and getDataListSize exposes the row
 * count. Each bind hides the iv_gz follow button, so its type-driven text and background are set
 * on a view that is not displayed. Its click listener also gets no taps while the button is
 * hidden. Row taps reach FansClick.itemClick only when a listener was registered with setOnClick.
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

class FansAdapter1 : RecyclerView.Adapter<FansAdapter1.Holder>() {
    private var dataList = ArrayList<User>()
    private var fansClick: FansClick? = null
    var type = 1

    // Gives the same value as getItemCount, which is 0 after setData with an empty list.
    fun getDataListSize(): Int {
        return dataList.size
    }

    // Replaces the whole list and redraws every row, while addData appends instead.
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
        holder.itemView.iv_gz.visibility = View.GONE
        // A type of 1 follows isl, and any other value gives the fixed ic_not_follow look.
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
