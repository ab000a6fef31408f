// Stand-in for the AppMetrica analytics SDK's config: takes the calls AcqApp makes and checks
// nothing; no analytics service is reached.
package com.yandex.metrica

/**
 * Unlike the real config, the API key is not kept.
 */
class YandexMetricaConfig private constructor(val logs: Boolean) {

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }

    // The key is taken and not checked: no service is reached with it.
    class Builder(apiKey: String) {
        private var logs = false

        fun setLogEnabled(): Builder {
            logs = true
            return this
        }

        fun build() = YandexMetricaConfig(logs)
    }
}
