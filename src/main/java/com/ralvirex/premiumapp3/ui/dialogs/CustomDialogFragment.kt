/*
 * Fades a dialog's root view in and out, and tracks four states so that show and hide requests
 * that arrive during an animation happen in order. A subclass must assign rootView and implement
 * setupAttributes. showDialog calls setupAttributes with the event before it starts a 300 ms alpha
 * fade-in. hideDialog cancels any fade-in and then fades the view out. A show that arrives while
 * the dialog is hiding is stored in newTransitionDialogInfo and replayed after the fade-out ends.
 * The instance is registered on Bus from onCreate until onDestroy.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.fragment.app.DialogFragment

import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.Bus

abstract class CustomDialogFragment : DialogFragment() {

    /**
     * SHOWING covers both a running fade-in and a show queued behind a fade-out, and isShowing
     * counts it the same as SHOWN.
     */
    enum class DialogState {
        SHOWING,
        SHOWN,
        HIDING,
        HIDDEN
    }
    private var currentState: DialogState? = null

    protected val settingsController = SettingsController.settingsController()
    protected val presentationController = PresentationController.presentationController()
    protected val preferencesController = PreferencesController.preferencesController()

    protected var rootView: View? = null
    protected abstract fun setupAttributes(event: Any)

    /**
     * A non-null value means a show is waiting to replay. It is cleared when a fade-in ends or a
     * hide completes.
     */
    private var newTransitionDialogInfo: Any? = null
    private var fadeInAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Bus.registerSubscriber(this)
        currentState = DialogState.HIDDEN
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregisterSubscriber(this)
        rootView = null
    }

    fun show(event: Any) {
        // Shows at once unless a fade-out is running or a show is already waiting. Otherwise the
        // newer event replaces the waiting one, and SHOWING tells fadeOutListener to replay it.
        if(currentState != DialogState.HIDING && newTransitionDialogInfo == null) {
            newTransitionDialogInfo = null
            showDialog(event)
        } else {
            currentState = DialogState.SHOWING
            newTransitionDialogInfo = event
        }
    }

    private fun showDialog(event: Any?) {
        // Does nothing, and leaves the state unchanged, if the view doesn't exist yet or the
        // replayed event is null.
        if(rootView != null && event != null) {
            setupAttributes(event)
            currentState = DialogState.SHOWING

            // Show the dialog...
            val fadeIn = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f)
            fadeIn.setDuration(DIALOG_ANIMATION_DURATION.toLong())
            fadeIn.addListener(fadeInListener)
            fadeInAnimator = fadeIn
            fadeIn.start()
        }
    }

    private val fadeInListener: AnimatorListener = object : AnimatorListener() {
        override fun onAnimationStart(animation: Animator) {
            rootView?.setVisibility(View.VISIBLE)
        }

        override fun onAnimationEnd(animator: Animator) {
            // Android also calls this after cancel(), so a cancelled fade-in briefly sets SHOWN.
            currentState = DialogState.SHOWN
            newTransitionDialogInfo = null
        }
    }

    private val animTransitionDelayed = Runnable {
        if(currentState == DialogState.SHOWING) {
            val event = newTransitionDialogInfo
            newTransitionDialogInfo = null
            showDialog(event)
        }
    }

    private val fadeOutListener: AnimatorListener = object : AnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            rootView?.setVisibility(View.GONE)

            if(currentState == DialogState.HIDING) {
                currentState = DialogState.HIDDEN
                newTransitionDialogInfo = null
            } else if(currentState == DialogState.SHOWING) {
                // A show came in during the fade-out, so this waits another 300 ms and then
                // replays it only if the state is still SHOWING. A hideDialog call made meanwhile
                // sets HIDING, and the runnable then does nothing.
                Handler().postDelayed(animTransitionDelayed, DIALOG_ANIMATION_DURATION.toLong())
            }
        }
    }

    private fun fadeOut() {
        if(rootView != null && isVisible && !isHidden) {
            // With a single value, the animator starts from the current alpha, so a half-faded-in
            // view fades out from where it stopped.
            val fadeOut: ObjectAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0f)
            fadeOut.setDuration(DIALOG_ANIMATION_DURATION.toLong())
            fadeOut.addListener(fadeOutListener)
            fadeOut.start()
        } else {
            // With no visible, unhidden view there is nothing to animate, so the hide completes at
            // once and drops any waiting show.
            rootView?.setVisibility(View.GONE)
            currentState = DialogState.HIDDEN
            newTransitionDialogInfo = null
        }
    }

    open fun hideDialog() {
        fadeInAnimator?.cancel()
        // HIDING is set after the cancel because cancelling runs fadeInListener's end callback,
        // which would otherwise leave the state at SHOWN.
        currentState = DialogState.HIDING
        fadeOut()
    }

    fun isShowing(): Boolean {
        return (currentState == DialogState.SHOWN || currentState == DialogState.SHOWING)
    }

    companion object {
        private const val DIALOG_ANIMATION_DURATION = 300
    }
}
