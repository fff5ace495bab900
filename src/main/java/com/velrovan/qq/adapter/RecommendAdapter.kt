/*
 * Binds Bean items to item_recommend rows through BaseAdapter, showing a top image, the content, a
 * fixed label joined to the author, and the publish time. A tap opens NewsInfoActivity with the
 * item for a logged-in user, and otherwise shows the login dialog on the host Activity.
 */
package com.velrovan.qq.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.qq.utils.isLogin
import com.velrovan.qq.utils.showLoginDialog
import com.velrovan.qq.view.NewsInfoActivity
import com.gardevik.tin.utils.GlideUtils
import com.makeramen.roundedimageview.RoundedImageView

import com.gardevik.tin.mode.Bean

class RecommendAdapter : BaseAdapter<Bean>(R.layout.item_recommend) {
    @SuppressLint("SetTextI18n")
    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Bean) {
        GlideUtils.setImg(
            holder.itemView.context,
            holder.itemView.findViewById<RoundedImageView>(R.id.iv_top),
            item.picture
        )
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
        // The fixed label and the author are joined with no separator between them.
        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            "\u4f5c\u8005" + item.author
        // publishTime is shown exactly as the string received. Unlike the post and comment lists,
        // it is not passed through DateFormatUtils.
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            item.publishTime
        // The click listener captures this bind's item, so a recycled row opens the item currently
        // shown in it.
        holder.itemView.setOnClickListener {
            if (isLogin()) {
                val intent = Intent(holder.itemView.context, NewsInfoActivity::class.java)
                intent.putExtra("data", item)
                holder.itemView.context.startActivity(intent)
            } else {
                (holder.itemView.context as Activity).showLoginDialog()
            }
        }
    }

}
