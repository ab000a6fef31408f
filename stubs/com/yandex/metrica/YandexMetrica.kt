// Stand-in for the AppMetrica analytics SDK: sends nothing; with logs on it writes the activation
// and each tracked activity to Logcat.
package com.yandex.metrica

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

object YandexMetrica {
    private const val TAG = "AppMetrica"
    private var config: YandexMetricaConfig? = null

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {
        this.config = config
        if (config.logs) Log.i(TAG, "activated in ${context.packageName}")
    }

    @JvmStatic
    fun enableActivityAutoTracking(application: Application) {
        // Only resumes are logged; the real SDK's auto tracking reports the activity lifecycle to
        // its service as sessions.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                if (config?.logs == true) Log.i(TAG, "activity ${activity.javaClass.simpleName}")
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
