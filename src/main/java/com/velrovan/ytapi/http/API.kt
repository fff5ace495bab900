package com.velrovan.ytapi.http

object API {
    /**
     * The Authorization header value that getHandler() sends.
     */
    const val HANDLER = "qq-app"
}
