/*
 * Stores the running Application for the app accessor and forwards service start and stop to
 * ProxyService; GroupType values fill the type column of proxy_groups.
 */
package io.nekohasekai.sagernet

import android.app.Application
import io.nekohasekai.sagernet.bg.ProxyService

class SagerNet : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {
        lateinit var application: SagerNet

        fun startService() = ProxyService.start()

        fun stopService() = ProxyService.stop()
    }
}

object GroupType {
    const val BASIC = 0
    const val SUBSCRIPTION = 1
}
