package com.velrovan.ytapi.mode

/**
 * The saved login: the phone number as account. Logged-in app users have id 0.
 */
data class User1(var account: String = "", var id: Int = 0)
