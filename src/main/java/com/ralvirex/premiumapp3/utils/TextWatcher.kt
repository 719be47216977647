package com.ralvirex.premiumapp3.utils

import android.text.Editable

/**
 * A text watcher whose callbacks do nothing, so users override only the ones they need.
 */
abstract class TextWatcher : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {}
}
