/*
 * A side-menu entry: an id, a label and a visibility flag that starts true.
 */
package com.ralvirex.premiumapp3.ui.datatype

class MenuItem(val menuItemId: Int, val itemText: String) {
    var isVisible = true
        set(value) {
            field = value
        }
}
