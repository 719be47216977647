/*
 * A toast-like card that slides down from above its resting position, can be flicked or dragged
 * upward to dismiss, and queues further toast events while one is on screen. show(event) binds the
 * title, message and color, then posts handleAnimation, which builds translate animations sized to
 * the current height and plays the entry. When the exit animation ends, the view is reset and the
 * first queued event is shown. Touch input goes first to a gesture detector for fast upward flings
 * and otherwise drives manual dragging, with a spring back to Y 0. The dragging, shouldDismiss and
 * isAnimPlaying flags are shared by all these paths and decide whether show and dismiss run, wait
 * or are dropped.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FallDownToastBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.utils.AnimationListener

class FallDownToast @JvmOverloads constructor(context: Context, val attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnTouchListener {

    companion object {
        private const val SHOW_DURATION = 500
        private const val DISMISS_DURATION = 350

        /**
         * Measured in pixels per second, and negative means upward. Only an upward fling faster
         * than this (for example -6000) starts the fling animation; a fling at -4000 is left to
         * the drag code.
         */
        private const val MIN_REQUIRED_VELOCITY = -5000

        /**
         * Divisor applied to downward drags, so pulling the card 100 pixels down moves it only 10.
         */
        private const val DAMPENING = 10
    }

    private val interpolationShow: Interpolator
    private val interpolationHide: Interpolator
    private var transitionShow: TranslateAnimation? = null
    private var transitionHide: TranslateAnimation? = null

    private val baseView: FallDownToastBinding
    private val gestureDetector: GestureDetector
    internal val fling: FlingAnimation
    private val spring: SpringAnimation
    private val springForce: SpringForce

    /**
     * Toast events waiting for the current one to leave. The first entry is shown after the exit
     * animation ends, and it is removed from the list when it is displayed.
     */
    private val nextEvents: MutableList<EVENT_UI_SHOW_TOAST>
    private val dismissRunnable: Runnable

    /**
     * Offset between the view's Y and the finger's raw Y, captured on ACTION_DOWN, so the card
     * moves with the finger instead of jumping to it.
     */
    private var dY = 0f
    private var dragging = false
    private var isAnimPlaying = false
    /**
     * Set when a dismiss is requested while the user is dragging; dragEnded carries it out after
     * release.
     */
    private var shouldDismiss = false

    private val onShown: AnimationListener
    private val onHidden: AnimationListener

    init {
        val inflater = LayoutInflater.from(context)
        baseView = FallDownToastBinding.inflate(inflater, this, true)

        baseView.dismissButton.setOnClickListener { dismiss() }

        fling = FlingAnimation(this, DynamicAnimation.Y)
        // Once Y passes above minus the view's height, the card is fully off screen, so the fling
        // is stopped there and the view is reset.
        fling.addUpdateListener { _, value, _ ->
            if (value < -height) {
                fling.cancel()
                clear()
            }
        }

        // A fling that stops with part of the card still visible is handled like a released drag,
        // which springs the card back or dismisses it.
        fling.addEndListener { _, _, value, _ ->
            if (value > -height)
                dragEnded()
            else
                clear()
        }
        spring = SpringAnimation(this, DynamicAnimation.Y)
        // The spring targets Y 0, the resting position; low stiffness with medium bounce gives a
        // slow return that overshoots slightly.
        springForce = SpringForce(0f).setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY).setStiffness(SpringForce.STIFFNESS_VERY_LOW)

        nextEvents = mutableListOf()

        dismissRunnable = Runnable {
            dismiss()
        }

        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (velocityY < MIN_REQUIRED_VELOCITY) {
                    fling.setStartVelocity(velocityY)
                    fling.start()
                    // Returning true marks the event as consumed, so onTouch skips its own drag
                    // handling for it.
                    return true
                }

                return false
            }
        })

        setOnTouchListener(this)

        // Layout attributes only set the initial text; show(event) overwrites both fields later.
        if (attrs != null) {
            val arr = context.obtainStyledAttributes(attrs, R.styleable.FallDownToast)

            // title attribute
            arr.getString(4)?.let {
                baseView.title.text = it
            }

            // description attribute
            arr.getString(2)?.let {
                baseView.description.text = it
            }

            arr.recycle()
        }

        interpolationShow = OvershootInterpolator()
        interpolationHide = AccelerateInterpolator()
        onShown = object : AnimationListener() {
            override fun onAnimationStart(animation: Animation) {
                super.onAnimationStart(animation)
                visibility = View.VISIBLE
                isAnimPlaying = true
            }
            override fun onAnimationEnd(animation: Animation) {
                super.onAnimationEnd(animation)
                isAnimPlaying = false
                // An event queued during the entry animation could not dismiss the toast, because
                // isAnimPlaying was set at that point, so the exit is started now.
                if (nextEvents.isNotEmpty())
                    dismiss()
            }
        }
        onHidden = object : AnimationListener() {
            override fun onAnimationStart(animation: Animation) {
                super.onAnimationStart(animation)
                isAnimPlaying = true
            }
            override fun onAnimationEnd(animation: Animation) {
                super.onAnimationEnd(animation)
                clear()

                // The view is now GONE, so show(event) takes its display branch and removes this
                // event from the queue.
                if (nextEvents.isNotEmpty())
                    show(nextEvents[0])
            }
        }
    }

    /**
     * Returns the view to its hidden resting state: gone, at Y 0, with every gesture and animation
     * flag cleared, so the next show starts from a known state.
     */
    internal fun clear() {
        visibility = View.GONE
        y = 0f

        dragging = false
        shouldDismiss = false
        isAnimPlaying = false
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!gestureDetector.onTouchEvent(event)) {
            // Candidate Y for the card: the finger position plus the offset captured at
            // ACTION_DOWN.
            val y = event.rawY + dY

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A drag cannot start while the show or hide animation is playing; any running
                    // spring is cancelled so the finger takes over.
                    if (!isAnimPlaying) {
                        dragging = true
                        spring.cancel()

                        dY = v.y - event.rawY
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (dragging) {
                        // Upward movement follows the finger one to one, while downward movement
                        // is damped.
                        if (y <= 0)
                            v.animate().y(y).setDuration(0).start()
                        else
                            v.animate().y(y / DAMPENING).setDuration(0).start()
                    }
                }
                else -> {
                    // Any other action, such as ACTION_UP or ACTION_CANCEL, ends the drag. With a
                    // height of 200, releasing above Y -100 marks the toast for dismissal.
                    if (dragging)
                        if (y < -(height * 0.5))
                            shouldDismiss = true

                    dragEnded()
                    return false
                }
            }
        }

        return true
    }

    /**
     * Called on finger release and when a fling stops short of the top; it does nothing unless a
     * drag is in progress.
     */
    internal fun dragEnded() {
        if (dragging) {
            if (shouldDismiss) {
                dragging = false
                shouldDismiss = false
                dismiss()
            } else {
                // If a dismiss arrives while the spring is returning the card, it runs only if the
                // spring finishes without being cancelled; a cancel means a new drag has taken
                // over.
                spring.setSpring(springForce).addEndListener { _, canceled, _, _ ->
                    if (!canceled) {
                        dragging = false
                        if (shouldDismiss) {
                            shouldDismiss = false
                            dismiss()
                        }
                    }
                }.start()
            }
        }
    }

    /**
     * The entry and exit translations are rebuilt from this view's current height each time, and
     * nothing happens while the child's height is still 0.
     */
    private fun handleAnimation() {
        val v = getChildAt(0)

        if (v.height > 0) {
            // Slides from minus the view's height down to 0, so the card enters from just above
            // its resting position.
            transitionShow = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,  Animation.RELATIVE_TO_SELF,  0f,  Animation.ABSOLUTE,  -height.toFloat(),  Animation.ABSOLUTE,  0f)
            transitionShow?.apply {
                interpolator = interpolationShow
                duration = SHOW_DURATION.toLong()
                setAnimationListener(onShown)
            }

            transitionHide = TranslateAnimation(Animation.ABSOLUTE, 0f,  Animation.ABSOLUTE,  0f,  Animation.ABSOLUTE,  0f,  Animation.ABSOLUTE,  -height.toFloat())
            transitionHide?.apply {
                interpolator = interpolationHide
                duration = DISMISS_DURATION.toLong()
                setAnimationListener(onHidden)
            }

            show()
        }
    }

    fun show() {
        if (isAnimPlaying || visibility == View.VISIBLE)
            return

        startAnimation(transitionShow)
    }

    fun show(eventUIShowToast: EVENT_UI_SHOW_TOAST) {
        if (visibility == View.VISIBLE) {
            // The new event is queued rather than swapped in place. The current toast is
            // dismissed, and onHidden shows the queued event afterwards.
            nextEvents.add(eventUIShowToast)

            handler.removeCallbacks(dismissRunnable)
            dismiss()
        } else {
            nextEvents.remove(eventUIShowToast)

            baseView.title.text = eventUIShowToast.title
            baseView.description.text = eventUIShowToast.message
            baseView.card.setCardBackgroundColor(eventUIShowToast.color)

            // Deferred through the handler instead of running immediately; the animations are
            // created and started when the posted runnable runs.
            handler.post(object : Runnable {
                override fun run() {
                    handleAnimation()
                }
            })

            handler.removeCallbacks(dismissRunnable)

            if (eventUIShowToast.hasTimeout()) {
                // The timeout is counted after the entry animation: a timeout of 3000 dismisses
                // the toast after 3500 ms.
                handler.postDelayed(dismissRunnable, eventUIShowToast.timeout!!.toLong() + SHOW_DURATION)
            }

            val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (v != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    // A 225 ms pulse. API 26 and above take a VibrationEffect with amplitude 200;
                    // older versions take only the duration.
                    v.vibrate(VibrationEffect.createOneShot(225, 200))
                else
                    v.vibrate(225)
            }
        }
    }

    fun dismiss(withAnimation: Boolean = true) {
        // A dismiss requested during a drag is remembered and carried out by dragEnded after
        // release.
        if (dragging){
            shouldDismiss = true
            return
        }

        if (!withAnimation) {
            // Hides at once, without animation or queue handling; Y and the flags are left
            // unchanged.
            visibility = View.INVISIBLE
            return
        } else {
            // The exit animation needs the toast to be showing with no other animation running;
            // otherwise the call is dropped, and onShown retries it if events are queued.
            if (isAnimPlaying || visibility != View.VISIBLE)
                return
        }

        startAnimation(transitionHide)
    }
}
