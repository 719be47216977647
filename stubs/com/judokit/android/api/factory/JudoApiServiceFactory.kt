// Stand-in for JudoKit's JudoApiServiceFactory: gives the in-process card-payment service for a configuration.
package com.judokit.android.api.factory

import android.content.Context
import com.judokit.android.Judo
import com.judokit.android.api.JudoApiService

object JudoApiServiceFactory {
    @JvmStatic
    fun createApiService(context: Context, judo: Judo) = JudoApiService(judo)
}
