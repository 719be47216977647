/*
 * Fills the navigation drawer with the visible entries of a MenuItems list and turns a tap on a
 * row into a screen change through PresentationController. The same four constants serve as row
 * positions for icons, as the index given to setItemVisibility, and as menu item ids matched on
 * click. updateMenuItems must run after settings change for the on-boarding row to appear or
 * vanish.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.content.Context
import android.os.Handler
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.DrawerRowBinding
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.datatype.MenuItem
import com.ralvirex.premiumapp3.ui.datatype.MenuItems
import com.ralvirex.premiumapp3.utils.RalvirexIcons

class DrawerRecyclerAdapter(private val context: Context, private val settingsController: SettingsController, private val presentationController: PresentationController) : RecyclerView.Adapter<DrawerRecyclerAdapter.ViewHolder>() {
    /**
     * Built once from the context; item count and binding read only its visible, non-hidden items.
     */
    private var menuItems: MenuItems = MenuItems(context)

    companion object {
        private const val SIDE_MENU_BOOKING_LIST: Int = 0
        private const val SIDE_MENU_WALLET: Int = 1
        private const val SIDE_MENU_FAVOURITES: Int = 2
        private const val SIDE_MENU_ON_BOARDING: Int = 3
    }

    inner class ViewHolder(private val binding: DrawerRowBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        fun bindViewHolder(menuItem: MenuItem, position: Int) {

            // Fetch all strings we need to make use of.
            val itemText: String = menuItem.itemText

            // Starts from the item's own text; only the on-boarding entry may have its label
            // replaced by a configured driver text.
            var itemSpannable: SpannableString? = SpannableString(menuItem.itemText)

            val onBoardingText: String = context.getString(R.string.navigation_on_board)
            val driverOnBoardingText: String? = settingsController.getDriverOnBoardingText()

            // The on-boarding row is recognised by comparing its text with the navigation_on_board
            // string; when getDriverOnBoardingText returns null the default label stays.
            if (itemText == onBoardingText && driverOnBoardingText != null) {
                itemSpannable = SpannableString(driverOnBoardingText)
            }

            // The icon follows row position, not menu item id, so it fits only while visible rows
            // keep the order of these constants; a position outside 0 to 3 leaves the icon a
            // recycled view already showed.
            when (position) {
                SIDE_MENU_BOOKING_LIST -> {
                    binding.menuIcon.setText(RalvirexIcons.Icon.aci_your_rides.formattedName)
                }
                SIDE_MENU_WALLET -> {
                    binding.menuIcon.setText(RalvirexIcons.Icon.aci_wallet.formattedName)
                }
                SIDE_MENU_FAVOURITES -> {
                    binding.menuIcon.setText(RalvirexIcons.Icon.aci_favourite_outline.formattedName)
                }
                SIDE_MENU_ON_BOARDING -> {
                    binding.menuIcon.setText(RalvirexIcons.Icon.aci_steering_wheel.formattedName)
                }
            }

            binding.rowItem.text = itemSpannable

            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition is -1 when the holder has no bound position, such as during removal,
            // and indexing the list with it would throw.
            if (adapterPosition > -1) {
                presentationController.drawerClose()
                // The row is looked up again by its current adapter position, and navigation uses
                // the item's menuItemId rather than that position.
                val menuItem: MenuItem = menuItems.visibleMenuItems[adapterPosition]
                showNavigationScreen(menuItem.menuItemId)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DrawerRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewHolder(menuItems.visibleMenuItems[position], position)
    }

    override fun getItemCount(): Int {
        return menuItems.sizeNonHidden()
    }

    fun updateMenuItems() {
        menuItems.setItemVisibility(SIDE_MENU_ON_BOARDING, settingsController.isDriverOnBoardingEnabled())

        notifyDataSetChanged()
    }

    /**
     * Show navigation screen based on user selection.
     *
     * @param selectedType Selection from the menu.
     */
    private fun showNavigationScreen(selectedType: Int) {
        // On-boarding opens at once; other choices are posted to the current thread's looper and
        // run 400 ms later, after the drawer was told to close.
        if (selectedType == SIDE_MENU_ON_BOARDING) {
            presentationController.showOnBoardingScreen()
        } else {
            // Delay so the drawer can close before the next screen is shown.
            Handler().postDelayed({
                // An id other than these three does nothing after the delay.
                when (selectedType) {
                    SIDE_MENU_BOOKING_LIST -> {
                        presentationController.showBookingListScreen()
                    }
                    SIDE_MENU_WALLET -> {
                        presentationController.showSelectPaymentMethod(true, true, true)
                    }
                    SIDE_MENU_FAVOURITES -> {
                        presentationController.showFavourites(false, null)
                    }
                }
            }, 400L)
        }
    }
}
