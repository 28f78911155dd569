// Stand-in for the call-screen ads SDK (com.calldorado): entry point to its config.
package com.calldorado

import android.content.Context
import com.calldorado.config.Config

/** Holds no state of its own: the config it hands out keeps everything on the device. */
class CalldoradoApplication private constructor(private val context: Context) {

    fun getConfig() = Config(context)

    companion object {
        fun getInstance(context: Context) = CalldoradoApplication(context.applicationContext)
    }
}
