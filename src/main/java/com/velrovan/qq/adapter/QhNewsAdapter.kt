/*
 * Binds Bean news items to item_qh_news rows on top of BaseAdapter, which passes each item to
 * onMyBindViewHolder. Each row shows the picture, the content, and a description line that starts
 * with a fixed prefix coloured with R.color.theme, followed by the author. Tapping a row opens
 * NewsInfoActivity with the item if isLogin() holds. Otherwise the host Activity shows the login
 * dialog.
 */
package com.velrovan.qq.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velrovan.qq.R
import com.velrovan.qq.utils.isLogin
import com.velrovan.qq.utils.showLoginDialog
import com.velrovan.qq.view.NewsInfoActivity
import com.gardevik.tin.utils.GlideUtils
import com.makeramen.roundedimageview.RoundedImageView

import com.gardevik.tin.mode.Bean

class QhNewsAdapter : BaseAdapter<Bean>(R.layout.item_qh_news) {

    @SuppressLint("SetTextI18n")
    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Bean) {
        GlideUtils.setImg(
            holder.itemView.context,
            holder.itemView.findViewById<RoundedImageView>(R.id.iv_right),
            item.picture
        )
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
        // The prefix is two escaped characters plus two spaces, so the author starts at index 4.
        // For an author of length 3, the whole string has length 7, and only indices 0 and 1 are
        // coloured.
        val spannableStringBuilder = SpannableString("${"\u8981\u95fb  "}${item.author}")
        // Highlight the two-character prefix in the theme colour
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.theme
                )
            ), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod lets any clickable spans in the text respond to touches. The only
        // span set here is the foreground colour.
        holder.itemView.findViewById<TextView>(R.id.tv_desc).movementMethod =
            LinkMovementMethod.getInstance()
        holder.itemView.findViewById<TextView>(R.id.tv_desc).text = spannableStringBuilder
        // The login state is read when the row is tapped, so a user who logs in after the bind can
        // open the item without a rebind.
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
