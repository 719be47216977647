/*
 * Carries a PermissionsController.Modules value and posts itself on Bus when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_PERMISSION_ACTION_REQUEST(val moduleId: PermissionsController.Modules) {

    init {
        Bus.postEvent(this)
    }
}
