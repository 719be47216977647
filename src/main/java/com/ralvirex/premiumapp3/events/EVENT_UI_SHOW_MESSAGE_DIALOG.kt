/*
 * Describes a message dialog and posts itself to Bus during construction. Text entry is set by
 * OR-ing the companion's bit flags into one Byte, which the property initialisers decode into
 * three booleans. The secondary constructor takes string resource IDs and resolves each through
 * ApplicationInstance.context before delegating to the primary one.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.utils.Bus
import kotlin.experimental.and

class EVENT_UI_SHOW_MESSAGE_DIALOG(
    val title: String,
    val message: String,
    val confirmString: String = "",
    val cancelString: String = "",
    val style: CustomMessageDialogFragment.DialogStyle,
    val purpose: CustomMessageDialogFragment.DialogPurpose = CustomMessageDialogFragment.DialogPurpose.WARNING,
    textEntryOptions: Byte = TEXT_ENTRY_OPTIONS_NONE,
    textMinLength: Int = 0,
    textMaxLength: Int = 0,
    val textEntryPlaceholder: String = "",
    val confirmListener: CustomMessageDialogFragment.OnConfirmListener? = null,
    val cancelListener: CustomMessageDialogFragment.OnCancelListener? = null
) {
    /**
     * Both lengths are stored exactly as passed and default to 0.
     */
    val minTextLength: Int = textMinLength
    val maxTextLength: Int = textMaxLength

    // Numeric and password options only apply when text entry is shown
    val isTextEntry = (textEntryOptions and TEXT_ENTRY_OPTIONS_SHOW) == TEXT_ENTRY_OPTIONS_SHOW
    /**
     * Example: SHOW or IS_NUMERIC gives 3, and 3 and 2 is 2, so this is true; passing 2 alone
     * fails the SHOW test, so it stays false.
     */
    val isNumericEntry = isTextEntry && (textEntryOptions and TEXT_ENTRY_OPTIONS_IS_NUMERIC) == TEXT_ENTRY_OPTIONS_IS_NUMERIC
    val isSecureTextEntry = isTextEntry && (textEntryOptions and TEXT_ENTRY_OPTIONS_IS_PASSWORD) == TEXT_ENTRY_OPTIONS_IS_PASSWORD

    /**
     * Every Int here, including the R.string.empty defaults, goes through getString, so each must
     * be a valid string resource ID.
     */
    constructor(
        title: Int,
        message: Int,
        confirmString: Int = R.string.empty,
        cancelString: Int = R.string.empty,
        style: CustomMessageDialogFragment.DialogStyle,
        purpose: CustomMessageDialogFragment.DialogPurpose = CustomMessageDialogFragment.DialogPurpose.WARNING,
        textEntryOptions: Byte = TEXT_ENTRY_OPTIONS_NONE,
        textMinLength: Int = 0,
        textMaxLength: Int = 0,
        textEntryPlaceholder: Int = R.string.empty,
        confirmListener: CustomMessageDialogFragment.OnConfirmListener? = null,
        cancelListener: CustomMessageDialogFragment.OnCancelListener? = null
    ) : this(
        ApplicationInstance.context.getString(title),
        ApplicationInstance.context.getString(message),
        ApplicationInstance.context.getString(confirmString),
        ApplicationInstance.context.getString(cancelString),
        style,
        purpose,
        textEntryOptions,
        textMinLength,
        textMaxLength,
        ApplicationInstance.context.getString(textEntryPlaceholder),
        confirmListener,
        cancelListener
    )

    /**
     * Each flag is a distinct power of two, so they can be combined with or and tested apart with
     * and.
     */
    companion object {
        const val TEXT_ENTRY_OPTIONS_NONE: Byte = 0
        const val TEXT_ENTRY_OPTIONS_SHOW: Byte = 1
        const val TEXT_ENTRY_OPTIONS_IS_NUMERIC: Byte = 2
        const val TEXT_ENTRY_OPTIONS_IS_PASSWORD: Byte = 4
    }

    /**
     * Posting sits after the property declarations, and Kotlin runs initialisers and init blocks
     * in declaration order, so subscribers see every field set.
     */
    init {
        Bus.postEvent(this)
    }
}
