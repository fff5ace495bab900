/*
 * Feeds a RecyclerView with Talk posts. Each row shows a short title, content collapsed to three
 * lines with an expand button, the author, a formatted publish time, a picture, counts and a
 * follow icon. Callers load rows with setData or addData and register a FansClick with setClick,
 * and only the follow icon reports to that listener. Row taps and follow taps both check
 * SpUtils.getLogin first and otherwise open showLoginDialog, which needs the hosting context to be
 * an Activity.
 */
package com.velrovan.qq.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.qq.utils.showLoginDialog
import com.velrovan.qq.view.main.TalkDetailActivity
import com.velrovan.ytapi.mode.Talk
import com.velrovan.ytapi.utils.DateFormatUtils
import com.gardevik.tin.adapter.inter.FansClick
import com.gardevik.tin.utils.GlideUtils
import com.gardevik.tin.utils.SpUtils

import kotlinx.android.synthetic.main.item_find.view.*

class CommAdapter1 : RecyclerView.Adapter<CommAdapter1.Holder>() {
    // The adapter's own list: setData and addData copy elements into it, so later changes to the
    // caller's list do not reach the adapter.
    private var dataList = ArrayList<Talk>()
    private var click: FansClick? = null

    fun setClick(click: FansClick) {
        this.click = click
    }

    fun setData(data: ArrayList<Talk>) {
        this.dataList.clear()
        this.dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: ArrayList<Talk>) {
        this.dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_find, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataList[position]

        // The title is the first 20 UTF-16 chars of the content, so a 25-char post shows chars 0
        // to 19 and a post of 20 or fewer chars shows whole.
        if (item.content.length > 20) {
            holder.itemView.tv_title.text = item.content.substring(0, 20)
        } else {
            holder.itemView.tv_title.text = item.content
        }
        holder.itemView.tv_content.text = item.content.trim()

        // Remember the full line count once laid out, then collapse to three lines
        holder.itemView.post {
            // lineCount is read before setLines(3), so contentLine keeps the full, uncollapsed
            // count that the expand button later restores.
            item.contentLine = holder.itemView.tv_content.lineCount
            holder.itemView.tv_content.setLines(3)
        }
        GlideUtils.intoHead(
            holder.itemView.context, item.user.head,
            holder.itemView.iv_head
        )
        holder.itemView.tv_dz.text = item.forwardCount.toString()
        // The count goes through getCountText, so 9999 shows as is and 12345 shows as 1.2345 with
        // the 万 suffix.
        holder.itemView.tv_pl.text = getCountText(item.browserCount)

        holder.itemView.tv_nick_name.text = item.user.nickName
        holder.itemView.tv_time.text =
            DateFormatUtils.getFormatTime(DateFormatUtils.getLongTime(item.publishTime))
        GlideUtils.setImg(holder.itemView.context, holder.itemView.iv_pic, item.picture)
        // A true isl clears the icon with resource 0, and a false one shows ic_n_gz.
        if (item.user.isl) {
            holder.itemView.iv_gz.setImageResource(0)
        } else {
            holder.itemView.iv_gz.setImageResource(R.mipmap.ic_n_gz)
        }

        // Expanding restores the line count that the posted block above stored on the item. A
        // recycled row shows the button again, as its new talk starts collapsed.
        holder.itemView.tv_zk.visibility = View.VISIBLE
        holder.itemView.tv_zk.setOnClickListener {
            holder.itemView.tv_zk.visibility = View.GONE
            holder.itemView.tv_content.setLines(item.contentLine)
        }
        holder.itemView.setOnClickListener {
            if (SpUtils.getLogin(holder.itemView.context)) {
                var intent = Intent(holder.itemView.context, TalkDetailActivity::class.java)
                intent.putExtra("data", item)
                holder.itemView.context.startActivity(intent)
            } else {
                // The cast throws ClassCastException if the RecyclerView's context is not an
                // Activity.
                showLoginDialog(holder.itemView.context as Activity)
            }
        }
        holder.itemView.iv_gz.setOnClickListener {

            if (click != null) {
                if (SpUtils.getLogin(holder.itemView.context)) {
                    // The icon and the toast flip at once from the current isl, but isl itself is
                    // not changed here, so a later rebind draws the icon from whatever isl holds
                    // by then.
                    if (item.user.isl) {
                        holder.itemView.iv_gz.setImageResource(R.mipmap.ic_n_gz)
                        Toast.makeText(holder.itemView.context, "取消成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(holder.itemView.context, "关注成功", Toast.LENGTH_SHORT).show()
                        holder.itemView.iv_gz.setImageResource(0)
                    }
                    click!!.itemGzClick(item.user, position)
                } else {
                    showLoginDialog(holder.itemView.context as Activity)
                }
            }
        }
    }

    override fun getItemCount(): Int {

        return dataList.size
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    // Counts of 10000 or more are divided by 10000 as a Float and given the 万 suffix, so 10000
    // gives 1.0万 and 25000 gives 2.5万; smaller counts print as plain integers.
    fun getCountText(data: Int): String {
        if (data >= 10000) {
            val d = data.toFloat() / 10000
            return "${d}万"
        }
        return data.toString()
    }
}
