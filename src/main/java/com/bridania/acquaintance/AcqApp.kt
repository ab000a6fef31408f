/*
 * Builds the shared Prefs when the application starts, exposes it through a lazy top-level
 * property and activates YandexMetrica with activity tracking.
 */
package com.bridania.acquaintance

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

/**
 * Throws if read before AcqApp.onCreate has assigned the companion field.
 */
val prefs : Prefs by lazy {
    AcqApp.prefs!!
}

class AcqApp: Application() {

    companion object {
        var prefs: Prefs? = null
    }

    override fun onCreate() {
        super.onCreate()

        prefs = Prefs(this.applicationContext)

        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
            .setLogEnabled()
            .build()

        YandexMetrica.activate(this, config)
        YandexMetrica.enableActivityAutoTracking(this)
    }
}
