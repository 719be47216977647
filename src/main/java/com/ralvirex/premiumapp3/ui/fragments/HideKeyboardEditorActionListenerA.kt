/*
 * Editor action listener that hides the soft keyboard when the search action fires and reports it
 * as handled. Other actions return false, leaving them to default handling.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ralvirex.premiumapp3.utils.Utility

object HideKeyboardEditorActionListenerA : TextView.OnEditorActionListener
{
  override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean
  {
    if (actionId == EditorInfo.IME_ACTION_SEARCH)
    {
      Utility.hideKeyboard(view)
      return true
    }

    return false
  }
}
