package com.peldabex.remote

import android.app.Application
import com.peldabex.remote.androidLib.AndroidRemoteTv

class AndroidTVRemoteApp : Application() {
    @Volatile
    var androidRemoteTv: AndroidRemoteTv? = null
}
