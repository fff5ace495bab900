/*
 * Shows a list of Talk posts in a RecyclerView, one item_mine_dt row per post. Callers fill the
 * private list through setData, which replaces it, or addData, which appends to it, and each call
 * redraws the whole list. onBindViewHolder reads the post at the row position to fill the avatar,
 * name, time, text, counts and picture. Tapping a row opens TalkDetailActivity with that post when
 * SpUtils reports a login, and otherwise asks the host Activity to show the login dialog.
 */
package com.velrovan.qq.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velrovan.qq.R
import com.velrovan.qq.utils.showLoginDialog
import com.velrovan.qq.view.main.TalkDetailActivity
import com.velrovan.ytapi.mode.Talk
import com.velrovan.ytapi.utils.DateFormatUtils
import com.gardevik.tin.utils.GlideUtils
import com.gardevik.tin.utils.SpUtils

import de.hdodenhof.circleimageview.CircleImageView

class PostAdapter : RecyclerView.Adapter<PostAdapter.Holder>() {

    /**
     * The rows read only this list. Callers' items are copied into it by addAll, so changing the
     * caller's list afterwards does not change the rows until setData or addData runs again.
     */
    private var dataList = ArrayList<Talk>()

    fun setData(list: ArrayList<Talk>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends after the rows already shown, as for a further page. The full redraw also rebinds
     * the rows that were already there.
     */
    fun addData(list: ArrayList<Talk>) {
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mine_dt, parent, false)
        return Holder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataList[position]
        GlideUtils.setImg(
            holder.itemView.context,
            holder.itemView.findViewById<CircleImageView>(R.id.iv_head),
            bean.user.album
        )
        holder.itemView.findViewById<TextView>(R.id.tv_nick_name).text = bean.user.nickName
        // The publishTime string is first turned into a long by getLongTime, and then
        // getFormatTime turns that long into the displayed text.
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            DateFormatUtils.getFormatTime(DateFormatUtils.getLongTime(bean.publishTime))
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = bean.content
        // tv_dz shows forwardCount and tv_pl shows commentCount, each as a plain number.
        holder.itemView.findViewById<TextView>(R.id.tv_dz).text = bean.forwardCount.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_pl).text = bean.commentCount.toString()
        // Loads the post picture only when one is given. An empty value clears the picture that a
        // recycled row may still show.
        if (bean.picture.isNotEmpty()) {
            GlideUtils.setImg(
                holder.itemView.context,
                holder.itemView.findViewById<ImageView>(R.id.iv_t),
                bean.picture
            )
        } else {
            Glide.with(holder.itemView.context).clear(holder.itemView.findViewById<ImageView>(R.id.iv_t))
        }
        // The listener is set again on every bind and captures this bind's bean, so a recycled row
        // opens the post now bound to it. Login is checked when the row is tapped, not when it is
        // bound.
        holder.itemView.setOnClickListener {
            if (SpUtils.getLogin(holder.itemView.context)) {
                val intent = Intent(holder.itemView.context, TalkDetailActivity::class.java)
                intent.putExtra("data", bean)
                holder.itemView.context.startActivity(intent)
            } else {
                (holder.itemView.context as Activity).showLoginDialog()
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
