/*
 * Shows a list of payment methods in swipeable cards, where each row can be picked, set as default
 * or deleted depending on its type and the constructor flags. The caller fills the adapter through
 * setPaymentMethods, and every bind reads the copy held in mPaymentMethods. The ViewHolder sets up
 * swipe actions, icons, colours and click handling for each row. Deleting a row removes it from
 * that list straight away, and the confirm or cancel of the dialog then sends the request or puts
 * the row back. In manage mode rows are swiped rather than picked, and outside it a tap goes to
 * listener.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons.Icon
import com.ralvirex.premiumapp3.utils.Utility

/**
 * Adapter class for a RecyclerView that displays [GetPaymentMethodsContent] objects
 */
class PaymentMethodListRecyclerAdapter(
    private val context: Context,
    private val allowCash: Boolean,
    private val allowAccount: Boolean,
    private val manage: Boolean,
    val listener: ((GetPaymentMethodsContent) -> Unit)
) : RecyclerView.Adapter<PaymentMethodListRecyclerAdapter.ViewHolder>() {

    /**
     * Backing list for every position lookup. setPaymentMethods replaces all of it, while swipe
     * delete and its cancel change it one item at a time.
     */
    val mPaymentMethods = ArrayList<GetPaymentMethodsContent>()

    /**
     * Sets the list of payment methods to display
     * @param paymentMethods    the new list of payment methods
     */
    fun setPaymentMethods(paymentMethods: ArrayList<GetPaymentMethodsContent>) {
        // The caller's items are copied in, so later changes to the passed list don't reach the
        // adapter until this is called again.
        mPaymentMethods.clear()
        mPaymentMethods.addAll(paymentMethods)
        notifyDataSetChanged()
    }

    /**
     * Works with setHasStableIds in init, so each paymentMethodId should be unique across the list
     * for RecyclerView to match rows correctly.
     */
    override fun getItemId(position: Int): Long = mPaymentMethods[position].paymentMethodId.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = PaymentMethodListItemBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val paymentMethod = mPaymentMethods[position]
        holder.bindViewHolder(paymentMethod)
    }

    /**
     * Rebinds a row each time it comes back on screen, through the base bindViewHolder, which
     * calls onBindViewHolder. Holders that no longer have a position are skipped.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            bindViewHolder(holder, position)
        }
    }

    override fun getItemCount() = mPaymentMethods.size

    /**
     * View holder class for displaying [GetPaymentMethodsContent] objects
     * @param binding   layout binding
     */
    inner class ViewHolder(val binding: PaymentMethodListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Resets every view and listener on each bind, because holders are reused for different
         * rows and must not keep state from an earlier item.
         */
        fun bindViewHolder(paymentMethod: GetPaymentMethodsContent) {
            binding.root.isEnabledSwipe = manage

            // The swipe handler captures this bind's paymentMethod, and a later bind replaces it.
            binding.root.setOnActionsListener { direction ->
                // Delete
                if (direction == 2) {
                    when (paymentMethod.paymentMethodType) {
                        2, 3, 4 -> {
                            // The index is read before removal so that cancel can put the item
                            // back in the same slot. For example, the item at 2 of 4 is removed,
                            // leaving 3, and cancel adds it back at 2.
                            val index = mPaymentMethods.indexOf(paymentMethod)
                            mPaymentMethods.remove(paymentMethod)
                            notifyDataSetChanged()
                            // The row is already gone when the dialog opens. Confirm sends the
                            // delete request and ignores the input text, while cancel reinserts
                            // the row and redraws.
                            EVENT_UI_SHOW_MESSAGE_DIALOG(
                                R.string.payment_remove_payment,
                                R.string.payment_query_remove_payment,
                                R.string.payment_remove_yes,
                                R.string.payment_remove_no,
                                CustomMessageDialogFragment.DialogStyle.TWO_BUTTON,
                                confirmListener = { inputText -> ProfileController.sendDeletePaymentMethod(paymentMethod.paymentMethod) },
                                cancelListener = {
                                    mPaymentMethods.add(index, paymentMethod)
                                    notifyDataSetChanged()
                                })
                        }
                        // Types 1 and 5 cannot be deleted here, so the swipe panel is closed and a
                        // toast is shown for 5000 instead.
                        1 -> {
                            binding.root.close()
                            EVENT_UI_SHOW_TOAST(
                                R.string.payment_remove_payment,
                                R.string.payment_remove_cannot_remove_cash,
                                R.color.pickup_colour,
                                5000)
                        }
                        5 -> {
                            binding.root.close()
                            EVENT_UI_SHOW_TOAST(
                                R.string.payment_remove_payment,
                                R.string.payment_remove_cannot_remove_purse_account,
                                R.color.pickup_colour,
                                5000)
                        }
                    }
                }
                // Set default
                if (direction == 1) {
                    // Only sends the request. isDefault is not changed locally, so the star only
                    // moves once a new list arrives through setPaymentMethods.
                    ProfileController.sendSetDefaultPaymentMethod(paymentMethod.paymentMethod)
                    binding.root.close()
                }
            }

            binding.txtDefault.text = Icon.aci_star.formattedName

            // The current default gets no left swipe, since it is already the default. Its star
            // marker shows only in manage mode.
            if (paymentMethod.isDefault) {
                if (manage) {
                    binding.txtDefault.visibility = View.VISIBLE
                } else {
                    binding.txtDefault.visibility = View.GONE
                }
                binding.root.setLeftEnabled(false)
                binding.defaultBtn.text = Icon.aci_star.formattedName
            } else {
                binding.root.setLeftEnabled(true)
                binding.txtDefault.visibility = View.GONE
                binding.defaultBtn.text = Icon.aci_star_outline.formattedName
            }

            if (manage) {
                // INVISIBLE keeps the arrow's space, so row layout stays the same in both modes.
                binding.arrow.visibility = View.INVISIBLE
            } else {
                binding.arrow.visibility = View.VISIBLE
            }

            binding.removeBtn.text = Icon.aci_trash.formattedName
            binding.arrow.text = Icon.aci_small_right_arrow.formattedName

            // This one result controls the description suffix, the click handling and the disabled
            // overlay below.
            val paymentMethodVisible = canSelect(paymentMethod)

            binding.paymentIcon.text = Utility.getPaymentMethodIcon(paymentMethod)
            binding.txtPaymentTitle.text = paymentMethod.paymentName
            binding.txtPaymentDescription.text =
                paymentMethod.paymentDescription + if (!paymentMethodVisible) " ${context.getString(R.string.not_available)}" else ""

            // In manage mode a tap on a closed row wobbles it to hint at swiping, and a tap on an
            // open row closes it. Otherwise a tap passes the item to listener.
            if (paymentMethodVisible) {
                if (manage) {
                    binding.cardSelect.setOnClickListener {
                        if (binding.root.isClosed) {
                            binding.root.wobble()
                        } else {
                            binding.root.close()
                        }
                    }
                } else {
                    binding.cardSelect.setOnClickListener { _ ->
                        listener.invoke(paymentMethod)
                    }
                }
                binding.cardSelect.isClickable = true
            } else {
                // Clears any listener left from an earlier row that used this holder.
                binding.cardSelect.setOnClickListener(null)
                binding.cardSelect.isClickable = false
            }

            // Right swipe (delete) and its background are turned off for types 1, 5 and 6, keyed
            // on paymentMethod.paymentMethod.type.
            when (paymentMethod.paymentMethod.type) {
                1, 5, 6 -> {
                    binding.root.setRightEnabled(false)
                    binding.removeBackground.isEnabled = false
                }
                else -> {
                    binding.root.setRightEnabled(true)
                    binding.removeBackground.isEnabled = true
                }
            }

            // Account rows use white content on the account colour, and all other rows use dark
            // text on the card background.
            val contentColour = ContextCompat.getColor(context,
                if (paymentMethod.isAccount()) R.color.white else R.color.darkText)
            val cardBackground = ContextCompat.getColor(context,
                if (paymentMethod.isAccount()) R.color.account_colour else R.color.cardBackground)

            binding.txtPaymentTitle.setTextColor(contentColour)
            binding.txtPaymentDescription.setTextColor(contentColour)
            binding.divider.setBackgroundColor(contentColour)
            binding.paymentIcon.setTextColor(contentColour)
            binding.arrow.setTextColor(contentColour)
            binding.txtDefault.setTextColor(contentColour)
            binding.card.setCardBackgroundColor(cardBackground)

            binding.disabled.visibility = if (paymentMethodVisible) View.GONE else View.VISIBLE
        }

        /**
         * Returns a value indicating whether the specified payment method is selectable
         * @param paymentMethod    payment method to check
         * @return  [Boolean] indicating whether the payment method is selectable
         */
        private fun canSelect(paymentMethod: GetPaymentMethodsContent): Boolean {
            // Returns false only for cash when allowCash is off, or for an account when
            // allowAccount is off. For example, a cash item with allowCash false gives false, and
            // an item that is neither cash nor account always gives true.
            return (!paymentMethod.paymentType.isCash() || allowCash)
                    && (!paymentMethod.paymentType.isAccount() || allowAccount)
        }
    }

    init {
        // Set in init because RecyclerView refuses to change this once the adapter has registered
        // observers.
        setHasStableIds(true)
    }
}
