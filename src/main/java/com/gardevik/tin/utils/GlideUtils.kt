/*
 * Loads images into an ImageView through Glide in four ways. One is a plain load that catches and
 * prints any exception. One is an avatar load with the same placeholder and error image. One is a
 * load with rounded corners that first checks and reduces the URL through MyUtil. The last is a
 * plain load that is skipped for empty URLs. No call depends on another and no state is held.
 */
package com.gardevik.tin.utils

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velrovan.ytapi.R
import com.velrovan.ytapi.utils.MyUtil

object GlideUtils {
    fun setImg(context: Context, iv: ImageView, path: String) {
        try {
            Glide.with(context).load(path).into(iv)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    fun intoHead(context: Context?, url: String?, imageView: ImageView?) {
        // The !! on context and imageView throw a NullPointerException when either is null.
        Glide.with(context!!)
                .load(url)
                .placeholder(R.mipmap.ic_head_null)
                .error(R.mipmap.ic_head_null)
                .into(imageView!!)
    }


    fun intoNoPlaceholder(context: Context?, url: String?, imageView: ImageView?) {
        // Returns before any load when url is empty or MyUtil.checkUrl rejects it, so the
        // ImageView keeps whatever it showed before.
        if (TextUtils.isEmpty(url) || !MyUtil.checkUrl(url)){
            return
        }
        val singleURL = MyUtil.getSingleURL(url)

        Glide.with(context!!).load(singleURL).apply(RequestOptions.bitmapTransform(RoundedCorners(20))).into(imageView!!)
    }


    fun intoNormal(context: Context?, url: String?, imageView: ImageView?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        Glide.with(context!!).load(url).into(imageView!!)
    }


}
