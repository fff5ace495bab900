package com.velrovan.ytapi.utils

import android.content.Context
import android.text.TextUtils
import com.velrovan.ytapi.mode.User
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object SpUtils1 {
    /**
     * Its own file, apart from SpUtils' "htb" and "userdata".
     */
    private var NAME = "account"

    /**
     * Keeps the accounts that logged in on this phone, newest first; an entry with the same
     * nickName is replaced.
     */
    fun saveAccount(context: Context, user: User) {
        val list = ArrayList(getAccount(context))
        list.removeAll { it.nickName == user.nickName }
        list.add(0, user)
        val sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("accounts", Gson().toJson(list))
        editor.apply()
    }

    @JvmStatic
    fun getAccount(context: Context): List<User> {
        val s = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        val accountString = s.getString("accounts", "")
        return if (!TextUtils.isEmpty(accountString)) {
            Gson().fromJson(accountString, object : TypeToken<ArrayList<User>>() {}.type)
        } else ArrayList()
    }

    fun saveUser(context: Context, userStr: String) {
        val sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("user", userStr)
        editor.apply()
    }
}
