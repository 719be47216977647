// Stand-in for JudoKit's BasicAuthorization: the API token and secret a registration is made with.
package com.judokit.android.api.model

class BasicAuthorization private constructor(val apiToken: String, val apiSecret: String) {
    class Builder {
        private var apiToken: String? = null
        private var apiSecret: String? = null

        fun setApiToken(value: String?) = apply { apiToken = value }
        fun setApiSecret(value: String?) = apply { apiSecret = value }

        /** Missing values are kept blank; the service then answers every call with a Failure. */
        fun build() = BasicAuthorization(apiToken.orEmpty(), apiSecret.orEmpty())
    }
}
