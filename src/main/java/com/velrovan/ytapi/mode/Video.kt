/*
 * Holds one video record as six string fields, Serializable so it can be Java-serialized.
 */
package com.velrovan.ytapi.mode

import java.io.Serializable

data class Video(val bucket: String,
                 val finished: String,
                 val name: String,
                 val picture: String,
                 val status: String,
                 val user_id: String)  : Serializable
