// Stand-in for the AppMetrica analytics SDK's config: takes the calls AcqApp makes and checks
// nothing; no analytics service is reached.
package com.yandex.metrica

class YandexMetricaConfig private constructor(val apiKey: String, val logs: Boolean) {

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }

    class Builder(private val apiKey: String) {
        private var logs = false

        fun setLogEnabled(): Builder {
            logs = true
            return this
        }

        fun build() = YandexMetricaConfig(apiKey, logs)
    }
}
