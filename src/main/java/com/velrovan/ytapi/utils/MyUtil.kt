package com.velrovan.ytapi.utils

object MyUtil {
    fun checkUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val s = url.trim()
        return s.startsWith("http://", true) || s.startsWith("https://", true)
    }

    /**
     * A picture field may hold several comma-separated URLs; Glide loads the first.
     */
    fun getSingleURL(url: String?): String? {
        return url?.split(",")?.first()?.trim()
    }

    /**
     * The name of a market row without its contract digits: "沪金2406" gives "沪金".
     */
    fun getMarketName(n: String?): String {
        if (n == null) {
            return ""
        }
        val name = n.trim().replace(Regex("\\d+$"), "")
        return if (name.isEmpty()) n else name
    }
}
