/*
 * Carries one of two progress-view statuses and posts itself when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_PROGRESS_VIEW(val progressViewStatus: Status) {
    enum class Status {PROGRESS_WAITING_SHOW, PROGRESS_WAITING_DISMISS}

    init {
        Bus.postEvent(this)
    }
}
