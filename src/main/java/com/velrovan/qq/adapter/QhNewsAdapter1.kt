/*
 * Binds Bean news items to text-only item_qh_news1 rows through BaseAdapter's onMyBindViewHolder,
 * showing the title, the content, and the author placed into the R.string.source format. Tapping a
 * row opens NewsInfoActivity with the item when isLogin() is true, and otherwise shows the login
 * dialog on the host Activity.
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

import com.gardevik.tin.mode.Bean

class QhNewsAdapter1 : BaseAdapter<Bean>(R.layout.item_qh_news1) {

    @SuppressLint("SetTextI18n")
    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Bean) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
        // The author fills the format argument of R.string.source, so the text around it comes
        // from resources.
        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            holder.itemView.context.resources.getString(R.string.source, item.author)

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
