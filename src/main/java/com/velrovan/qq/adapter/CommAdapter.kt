/*
 * Shows Talk posts as rows with a title cut to the first 20 characters, the full content, comment
 * and forward counts, a formatted publish time and a picture. Tapping a row opens
 * TalkDetailActivity with the Talk as the "data" extra if SpUtils reports a login, and otherwise
 * shows the login dialog from the hosting Activity.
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
import com.velrovan.qq.view.main.TalkDetailActivity
import com.velrovan.ytapi.mode.Talk
import com.velrovan.ytapi.utils.DateFormatUtils
import com.gardevik.tin.utils.GlideUtils
import com.gardevik.tin.utils.SpUtils

class CommAdapter() : RecyclerView.Adapter<CommAdapter.Holder>() {
    private var dataList = ArrayList<Talk>()

    fun setData(data: ArrayList<Talk>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: ArrayList<Talk>) {
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shequ, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val talk = dataList[position];
        // Titles longer than 20 characters are cut to the first 20; for example, a 25-character
        // post shows characters 0 to 19, while a 20-character one is shown whole.
        if (talk.content.length > 20) {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = talk.content.substring(0, 20)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = talk.content
        }
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = talk.content
        holder.itemView.findViewById<TextView>(R.id.tv_hf).text = talk.commentCount.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_dz).text = talk.forwardCount.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_tag2).text =
            DateFormatUtils.getFormatTime(DateFormatUtils.getLongTime(talk.publishTime))
        GlideUtils.setImg(
            holder.itemView.context,
            holder.itemView.findViewById(R.id.iv_pic),
            talk.picture
        )
        // The listener is replaced on every bind, so a recycled view always opens the Talk at its
        // current position.
        holder.itemView.setOnClickListener {
            if (SpUtils.getLogin(holder.itemView.context)) {
                val intent = Intent(holder.itemView.context, TalkDetailActivity::class.java).putExtra("data",talk)
                holder.itemView.context.startActivity(intent)
            } else {
                // Casting the context requires the row to be hosted in an Activity.
                showLoginDialog(holder.itemView.context as Activity)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
