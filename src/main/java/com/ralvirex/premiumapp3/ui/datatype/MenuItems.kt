/*
 * Builds the side menu from the side_menu_items string array, giving each entry its array position
 * as its id. Callers hide or show entries by that id and read only the visible ones.
 */
package com.ralvirex.premiumapp3.ui.datatype

import android.content.Context
import com.ralvirex.premiumapp3.R

class MenuItems(context: Context) {
    private val mMenuItems = mutableListOf<MenuItem>()

    init {
        var index = 0
        for (item in context.resources.getStringArray(R.array.side_menu_items))
            mMenuItems.add(MenuItem(index++, item))
    }

    val visibleMenuItems get() = mMenuItems.filter { it.isVisible }

    /**
     * An id that matches no entry is ignored.
     */
    fun setItemVisibility(id: Int, visibility: Boolean) {
        mMenuItems.firstOrNull { m -> m.menuItemId == id }?.apply {
            isVisible = visibility
        }
    }

    fun sizeNonHidden() = mMenuItems.filter { it.isVisible }.size

}
