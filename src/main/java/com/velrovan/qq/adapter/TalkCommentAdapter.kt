/*
 * Lists the comments of a talk in item_talk_comment rows. setData swaps in a new list and addData
 * appends one, and each is followed by a full redraw. onBindViewHolder shows the commenter's head
 * image, nickname, formatted publish time and the comment text. Rows get no click handling here.
 */
package com.velrovan.qq.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.ytapi.utils.DateFormatUtils
import com.gardevik.tin.mode.CommentBean
import com.gardevik.tin.utils.GlideUtils

import de.hdodenhof.circleimageview.CircleImageView

class TalkCommentAdapter : RecyclerView.Adapter<TalkCommentAdapter.Holder>() {

    /**
     * This list is the only data the rows read. The position given to onBindViewHolder indexes
     * straight into it, and getItemCount reports its size.
     */
    private var dataList = ArrayList<CommentBean>()

     class Holder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_talk_comment, parent, false)
        return Holder(view)
    }

    fun setData(data:ArrayList<CommentBean>){
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Appends after the comments already shown. The full redraw also rebinds the existing rows.
     */
    fun addData(data:ArrayList<CommentBean>){
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataList[position]
        GlideUtils.setImg(
            holder.itemView.context,
            holder.itemView.findViewById<CircleImageView>(R.id.iv_head),
            bean.user.head
        )
        holder.itemView.findViewById<TextView>(R.id.tv_nick_name).text = bean.user.nickName
        // The time string goes through getLongTime to a long, and then through getFormatTime for
        // display, the same path PostAdapter uses.
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            DateFormatUtils.getFormatTime(DateFormatUtils.getLongTime(bean.publishTime))
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = bean.content
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
