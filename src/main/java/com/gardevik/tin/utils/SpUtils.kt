/*
 * Stores login and app state in two SharedPreferences files. The file named by NAME holds the user
 * JSON string and the login flag. The "userdata" file holds the first-launch flag, a URL string
 * and a string list serialized to JSON through JsonUtils. Every write ends with apply(), which
 * updates the in-memory values at once and writes to disk in the background, so a get right after
 * a save sees the new value. Each get pairs with its save only through the same file and key.
 */
package com.gardevik.tin.utils

import android.content.Context
import android.text.TextUtils
import com.velrovan.ytapi.mode.User1
import com.velrovan.ytapi.utils.JsonUtils
import com.google.gson.Gson

object SpUtils {
    private var NAME = "htb"

    fun saveUser(context: Context, userStr: String) {
        val sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("user", userStr)
        editor.apply()
    }

    fun getUser(context: Context): User1 {
        val s = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        val userString = s.getString("user", "")
        // The user is kept as raw JSON text from the caller, so saveUser does not check it and
        // every getUser parses it again with a new Gson.
        return Gson().fromJson(userString, User1::class.java)
    }

    fun saveIsLogin(context: Context, isLogin: Boolean) {
        val sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("islogin", isLogin)
        editor.apply()
    }

    fun getLogin(context: Context): Boolean {
        val s = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        return s.getBoolean("islogin", false)
    }

    fun saveIsFirst(isFirst: Boolean, context: Context) {
        val sharedPreferences = context.getSharedPreferences("userdata", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("isFirst", isFirst)
        editor.apply()
    }

    fun getFirst(context: Context): Boolean {
        val s = context.getSharedPreferences("userdata", Context.MODE_PRIVATE)
        // Defaults to true, so a fresh install reads as a first launch until saveIsFirst(false)
        // has been stored.
        return s.getBoolean("isFirst", true)
    }

    fun saveURL(context: Context, s: String?) {
        val sharedPreferences = context.getSharedPreferences("userdata", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("URL", s)
        editor.apply()
    }

    fun getURL(context: Context): String? {
        val s = context.getSharedPreferences("userdata", Context.MODE_PRIVATE)
        return s.getString("URL", "")
    }

    fun savedPool(context: Context, dPools: List<String>?) {
        val sharedPreferences = context.getSharedPreferences("userdata", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("dPool", JsonUtils.setJson(dPools))
        editor.apply()
    }

    fun getdPool(context: Context): List<String> {
        val s = context.getSharedPreferences("userdata", Context.MODE_PRIVATE)
        val poolString = s.getString("dPool", "")
        // A missing or empty entry gives a new empty ArrayList and is not passed to JsonUtils.
        return if (!TextUtils.isEmpty(poolString)) {
            JsonUtils.jsonToStrList(poolString)
        } else ArrayList()
    }
}
