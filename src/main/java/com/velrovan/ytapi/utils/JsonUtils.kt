/*
 * Gson helpers. jsonToStrList gives an empty list for null or empty json, for which fromJson
 * returns null.
 */
package com.velrovan.ytapi.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object JsonUtils {
    fun setJson(obj: Any?): String {
        return Gson().toJson(obj)
    }

    fun jsonToStrList(json: String?): List<String> {
        return Gson().fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type) ?: ArrayList()
    }
}
