/*
 * Base for Gson-parsed response results, holding an Info block with a status string and a message
 * list. Every key is accepted in capitalized or lowercase form. isSuccess and isWarning compare
 * the status with companion constants, and Info.details and Info.code read only the first message.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class BaseResult : Serializable {
    /**
     * info is lateinit, so reading it before Gson has set it throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName(value = "Info", alternate = arrayOf("info"))
    lateinit var info: Info

    val isWarning: Boolean
        get() {
            return info.status == WARNING
        }

    /**
     * Both SUCCESS and WARNING count as success, while OK and ERROR do not; the method is open so
     * that subclasses can replace the test.
     */
    open fun isSuccess(): Boolean {
        return (info.status == SUCCESS
                || info.status == WARNING)
    }

    // Status values include OK, SUCCESS, WARNING and ERROR
    class Info {
        /**
         * Returns null when messages is null or empty, so callers get no exception from indexing
         * [0].
         */
        val details: String?
            get() = if (messages != null && !messages!!.isEmpty()) messages!![0].details else null

        val code: String?
            get() = if (messages != null && !messages!!.isEmpty()) messages!![0].code else null

        @JvmField
        @SerializedName(value = "Messages", alternate = arrayOf("messages"))
        var messages: List<Message>? = null
        @SerializedName(value = "Status", alternate = arrayOf("status"))
        lateinit var status: String
    }

    class Message {
        @SerializedName(value = "Url", alternate = arrayOf("url"))
        lateinit var url: String
        @SerializedName(value = "Details", alternate = arrayOf("details"))
        lateinit var details: String
        @SerializedName(value = "Code", alternate = arrayOf("code"))
        lateinit var code: String
    }

    companion object {
        const val OK = "OK"
        const val SUCCESS = "SUCCESS"
        const val WARNING = "WARNING"
    }
}
