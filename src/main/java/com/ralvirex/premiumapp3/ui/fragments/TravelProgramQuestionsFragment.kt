/*
 * Shows a travel program's name, description and optional budget, then builds one input row per
 * validation question according to its answer mode, and each row writes what the user picks or
 * types back into that question's answer. Tapping confirm applies the program at once when it has
 * no questions. Otherwise it clears every question's valid flag and sends one validation request
 * per question through bookingController. Results come back as events and are recorded one by one;
 * once no flag is null, rows are marked or cleared, and only an all-valid set calls
 * setTravelProgram. Rows are matched to questions through the question id stored as each row's
 * view tag.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.TravelProgramQuestionsScreenBinding
import com.ralvirex.premiumapp3.databinding.TravelQuestionExactBinding
import com.ralvirex.premiumapp3.databinding.TravelQuestionExactHiddenBinding
import com.ralvirex.premiumapp3.databinding.TravelQuestionFreeTypeBinding
import com.ralvirex.premiumapp3.databinding.TravelQuestionRegexBinding
import com.ralvirex.premiumapp3.databinding.TravelQuestionSelectBinding
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SELECTED
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TRAVEL_PROGRAM_QA_ERROR
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TRAVEL_PROGRAM_QA_RESPONSE
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.controls.CardViewEditText
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.material.card.MaterialCardView
import org.greenrobot.eventbus.Subscribe

class TravelProgramQuestionsFragment : BaseFragment(), View.OnClickListener {
    // region Attributes
    private var _binding: TravelProgramQuestionsScreenBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView has nulled the backing field,
     * which is why onClick and handleEventInset test _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Read from the arguments in onViewCreated, and mutated in place afterwards: row listeners set
     * each question's answer and the validation handlers set its valid flag, so this object
     * carries the state between the click and the responses.
     */
    private var travelProgram: GetTravelProgramContent? = null

    /**
     * One shared instance, built in onViewCreated and started on every invalid select card.
     */
    private var animErrorShake: TranslateAnimation? = null
    // endregion

    // region BaseFragment
    override fun setupAnimations() {
        // The enter and reenter set slides the header texts in from the top and the confirm button
        // from the bottom, while the question list scales and fades. whiteCover is targeted by
        // both slides here but by neither in the exit set.
        val set = TransitionSet()

        var slide = Slide(Gravity.TOP)
        slide.addTarget(R.id.txtTravelProgramQuestionsTitleText)
        slide.addTarget(R.id.txtTravelProgramQuestionsDescriptionText)
        slide.addTarget(R.id.txtTravelProgramQuestionsBudgetText)
        slide.addTarget(R.id.whiteCover)
        slide.duration = 350L
        slide.interpolator = DecelerateInterpolator()
        set.addTransition(slide)

        val fade = ScaleAndFade()
        fade.addTarget(R.id.travelProgramQuestions)
        fade.duration = 350L
        fade.interpolator = DecelerateInterpolator()
        set.addTransition(fade)

        slide = Slide(Gravity.BOTTOM)
        slide.addTarget(R.id.travelProgramConfirm)
        slide.addTarget(R.id.whiteCover)
        slide.duration = 350L
        slide.interpolator = DecelerateInterpolator()
        set.addTransition(slide)

        enterTransition = set
        reenterTransition = set

        // The exit and return set mirrors the enter set without whiteCover, and its slides
        // accelerate out instead of decelerating in.
        val set2 = TransitionSet()

        slide = Slide(Gravity.TOP)
        slide.addTarget(R.id.txtTravelProgramQuestionsTitleText)
        slide.addTarget(R.id.txtTravelProgramQuestionsDescriptionText)
        slide.addTarget(R.id.txtTravelProgramQuestionsBudgetText)
        slide.duration = 350L
        slide.interpolator = AccelerateInterpolator()
        set2.addTransition(slide)

        val fade2 = ScaleAndFade()
        fade2.addTarget(R.id.travelProgramQuestions)
        fade2.duration = 350L
        fade2.interpolator = DecelerateInterpolator()
        set2.addTransition(fade2)

        slide = Slide(Gravity.BOTTOM)
        slide.addTarget(R.id.travelProgramConfirm)
        slide.duration = 350L
        slide.interpolator = AccelerateInterpolator()
        set2.addTransition(slide)

        exitTransition = set2
        returnTransition = set2
    }
    // endregion

    // region Fragment
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = TravelProgramQuestionsScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view tree; anything that runs later, such as an event handler, must not
        // reach binding.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called directly with the default null event, so insets that presentationController
        // already holds are applied now; later EVENT_INSETS events take the same path.
        handleEventInset()

        // Moves from -6 to +6 on the x axis, and CycleInterpolator(3f) makes that back-and-forth
        // happen three times within the 500 ms.
        animErrorShake = TranslateAnimation(-6f, 6f, 0f, 0f)
        animErrorShake!!.duration = 500
        animErrorShake!!.interpolator = CycleInterpolator(3f)

        // show() puts the program under this key. The !! dereferences that follow throw if it is
        // absent or null.
        travelProgram = parameters.getSerializable(TRAVEL_PROGRAM) as GetTravelProgramContent?

        val answerQuestions = travelProgram!!.validationQuestions

        // Without questions the title is the bare name; otherwise the name is formatted into the
        // questions_title string.
        if (answerQuestions.isEmpty()) {
            binding.txtTravelProgramQuestionsTitleText.text = travelProgram!!.name
        } else {
            binding.txtTravelProgramQuestionsTitleText.text = getString(R.string.questions_title, travelProgram!!.name)
        }

        binding.txtTravelProgramQuestionsDescriptionText.text = travelProgram!!.description

        val budget = travelProgram!!.budget

        if (budget == null) {
            binding.txtTravelProgramQuestionsBudgetText.visibility = View.GONE
        } else {
            val budgetAmount = budget.amount

            // displayString is a string resource id formatted with the amount. The bold span
            // covers the last amount-length characters, for example "Budget: 250" with amount
            // "250" bolds indices 8 to 11, which is the amount whenever the format puts it last.
            val stringBudget = getString(budget.displayString, budgetAmount)
            val spannableString = SpannableString(stringBudget)
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                stringBudget.length - budgetAmount.length,
                stringBudget.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.txtTravelProgramQuestionsBudgetText.visibility = View.VISIBLE
            binding.txtTravelProgramQuestionsBudgetText.text = spannableString
        }

        // Ends up as the last text-input row created, so its keyboard action can become Go once
        // the loop is done; it stays null when every question is a select.
        var lastFreeText: CardViewEditText? = null

        // Each answer mode is tested with its own if, so a question gets at most one row, and a
        // mode not tested here gets none. Rows are added in question order.
        for (answerQuestion in answerQuestions) {
            if (GetTravelProgramContent.AnswerMode.Select == answerQuestion.answerMode) {
                val travelQuestionSelectBinding = TravelQuestionSelectBinding.inflate(LayoutInflater.from(activity))
                // The handler for validation responses reads this tag back as Long to find the row
                // for a question.
                travelQuestionSelectBinding.root.tag = answerQuestion.id
                travelQuestionSelectBinding.questionTitleSelect.text = answerQuestion.question

                val content: Spinner = travelQuestionSelectBinding.select
                val adapter = ArrayAdapter(
                    requireContext(),
                    R.layout.state_item_layout, answerQuestion.answers
                )
                content.setAdapter(adapter)
                binding.questions.addView(
                    travelQuestionSelectBinding.root
                )
                // Set default answer.
                answerQuestion.answer = adapter.getItem(0)

                // Set selection listener on the spinner
                content.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    // Keeps answer equal to the item the spinner shows; the selected item is cast
                    // to String.
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Handle item selection here
                        answerQuestion.answer = parent.selectedItem as String
                    }

                    override fun onNothingSelected(parentView: AdapterView<*>?) {
                    }
                }
            }

            if (GetTravelProgramContent.AnswerMode.ExactHidden == answerQuestion.answerMode) {
                val travelQuestionExactHiddenBinding = TravelQuestionExactHiddenBinding.inflate(LayoutInflater.from(activity))
                travelQuestionExactHiddenBinding.root.tag = answerQuestion.id
                travelQuestionExactHiddenBinding.questionTitleExactHidden.text = answerQuestion.question
                lastFreeText = travelQuestionExactHiddenBinding.cardExactHidden
                // On every edit, clears any error set by a failed validation and copies the full
                // text into answer. The Exact, FreeType and Regex rows below are wired the same
                // way.
                travelQuestionExactHiddenBinding.cardExactHidden.setCustomTextWatcher(
                    object : TextWatcher() {
                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            travelQuestionExactHiddenBinding.cardExactHidden.setError(null)
                            answerQuestion.answer = s.toString()
                        }
                    }
                )
                binding.questions.addView(
                    travelQuestionExactHiddenBinding.root
                )
            }

            if (GetTravelProgramContent.AnswerMode.Exact == answerQuestion.answerMode) {
                val travelQuestionExactBinding = TravelQuestionExactBinding.inflate(LayoutInflater.from(activity))
                travelQuestionExactBinding.root.tag = answerQuestion.id
                travelQuestionExactBinding.questionTitleExact.text = answerQuestion.question
                lastFreeText = travelQuestionExactBinding.cardExact
                travelQuestionExactBinding.cardExact.setCustomTextWatcher(
                    object : TextWatcher() {
                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            travelQuestionExactBinding.cardExact.setError(null)
                            answerQuestion.answer = s.toString()
                        }
                    }
                )
                binding.questions.addView(
                    travelQuestionExactBinding.root
                )
            }

            if (GetTravelProgramContent.AnswerMode.FreeType == answerQuestion.answerMode) {
                val travelQuestionFreeTypeBinding = TravelQuestionFreeTypeBinding.inflate(LayoutInflater.from(activity))
                travelQuestionFreeTypeBinding.root.tag = answerQuestion.id
                travelQuestionFreeTypeBinding.questionTitleFreeType.text = answerQuestion.question
                lastFreeText = travelQuestionFreeTypeBinding.cardFreeType
                travelQuestionFreeTypeBinding.cardFreeType.setCustomTextWatcher(
                    object : TextWatcher() {
                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            travelQuestionFreeTypeBinding.cardFreeType.setError(null)
                            answerQuestion.answer = s.toString()
                        }
                    }
                )
                binding.questions.addView(
                    travelQuestionFreeTypeBinding.root
                )
            }

            if (GetTravelProgramContent.AnswerMode.Regex == answerQuestion.answerMode) {
                val travelQuestionRegexBinding = TravelQuestionRegexBinding.inflate(LayoutInflater.from(activity))
                travelQuestionRegexBinding.root.tag = answerQuestion.id
                travelQuestionRegexBinding.questionTitleRegex.text = answerQuestion.question
                lastFreeText = travelQuestionRegexBinding.cardRegex
                travelQuestionRegexBinding.cardRegex.setCustomTextWatcher(
                    object : TextWatcher() {
                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            travelQuestionRegexBinding.cardRegex.setError(null)
                            answerQuestion.answer = s.toString()
                        }
                    }
                )
                binding.questions.addView(
                    travelQuestionRegexBinding.root
                )
            }
        }

        // Only the last text field gets the Go action; earlier fields keep their layout's IME
        // options.
        lastFreeText?.setImeOptions(EditorInfo.IME_ACTION_GO)

        // The confirm button is enabled no matter what has been entered, so unanswered questions
        // are sent with whatever answer they hold.
        binding.travelProgramConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.travelProgramConfirm.isSelected = true
        binding.travelProgramConfirm.isEnabled = true
        binding.travelProgramConfirm.setOnClickListener(this)

        // Update toolbar.
        EVENT_SET_ACTION_BAR_TITLE(
            false,
            EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK
        )

        // Hide map.
        EVENT_SHOW_MAP(false)
    }
    // endregion

    // region TravelProgramQuestionsFragment
    /**
     * Update the UI depending on if there is an inset on the screen
     * or not.
     */
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Only the insets stored on presentationController are used; the event parameter is just a
        // trigger. Only top padding is set, so content sits below the system bar.
        presentationController.apply {
            if (_binding != null && insets != null) {
                binding.root.setPadding(
                    0,
                    insets!!.systemWindowInsetTop,
                    0,
                    0
                )
            }
        }
    }

    @Subscribe
    fun handleValidateTravelProgramQAResponse(travelProgramQaResponse: EVENT_VALIDATE_TRAVEL_PROGRAM_QA_RESPONSE) {
        // Each event carries the result for one question id; the flag is set on every question
        // with that id.
        val answerQuestions = travelProgram!!.validationQuestions

        for (answerQuestion in answerQuestions) {
            if (answerQuestion.id == travelProgramQaResponse.questionID) {
                answerQuestion.valid = travelProgramQaResponse.isValid
            }
        }

        // Waits until every question has a result. For example, with three questions, results for
        // the first two return here, and the third lets the code go on.
        for (answerQuestion in answerQuestions) {
            if (answerQuestion.valid == null) {
                // I still have some questions to get a validation result. Wait for the other validation.
                return
            }
        }

        // The progress view shown on confirm is dismissed only once all results are in.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)

        // Handle if the question is invalid.
        var validTravelProgram = true

        // For each question, finds its row by the tag and stops at the first match. Any question
        // marked false makes the whole program invalid.
        for (answerQuestion in answerQuestions) {
            for (index in 0 until binding.questions.childCount) {
                val view = binding.questions.getChildAt(index)

                if (view.tag as Long == answerQuestion.id) {
                    if (false == answerQuestion.valid) {
                        validTravelProgram = false
                    }

                    // Only select rows contain cardSelect; in other rows findViewById returns null
                    // and the safe calls skip it. A valid answer gets a white stroke, and an
                    // invalid one shakes and turns red.
                    if (answerQuestion.valid!!) {
                        // Reset previous errors.
                        view.findViewById<MaterialCardView?>(R.id.cardSelect)?.setStrokeColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )
                    } else {
                        view.findViewById<MaterialCardView?>(R.id.cardSelect)?.startAnimation(animErrorShake)
                        view.findViewById<MaterialCardView?>(R.id.cardSelect)?.setStrokeColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.red
                            )
                        )
                    }

                    // A row holds only one of these four ids, so at most one call takes effect. An
                    // empty string marks an error with no message, and null clears it.
                    view.findViewById<CardViewEditText?>(R.id.cardExactHidden)?.setError(if (answerQuestion.valid!!) null else "")
                    view.findViewById<CardViewEditText?>(R.id.cardExact)?.setError(if (answerQuestion.valid!!) null else "")
                    view.findViewById<CardViewEditText?>(R.id.cardFreeType)?.setError(if (answerQuestion.valid!!) null else "")
                    view.findViewById<CardViewEditText?>(R.id.cardRegex)?.setError(if (answerQuestion.valid!!) null else "")

                    break
                }
            }
        }

        // Any invalid answer keeps the user here with a toast; the program is applied only when
        // every answer passed.
        if (!validTravelProgram) {
            EVENT_UI_SHOW_TOAST(
                R.string.invalid_answers_title,
                R.string.invalid_answers_message,
            )

            return
        }

        setTravelProgram()
    }

    /**
     * Stores the program on bookingController and posts EVENT_ADDRESS_SELECTED. If a
     * TravelProgramFragment is in the back stack, it pops back through that fragment inclusively;
     * otherwise it pops only the top entry.
     */
    private fun setTravelProgram() {
        bookingController.setTravelProgram(travelProgram)

        EVENT_ADDRESS_SELECTED()

        presentationController.apply {
            val fragment = findFragmentByTag(TravelProgramFragment.FRAGMENT_TAG)

            if (null != fragment) {
                popBackStack(TravelProgramFragment.FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                popBackStack()
            }
        }
    }

    override fun onBackKeyPressed() {
        // Hides the keyboard before the base class handles back navigation.
        Utility.hideKeyboard(binding.root)

        super.onBackKeyPressed()
    }

    /**
     * Dismiss the progress view and show an error toast.
     */
    @Subscribe
    fun handleValidateTravelProgramQAError(eventValidateTravelProgramQAFailed: EVENT_VALIDATE_TRAVEL_PROGRAM_QA_ERROR) {
        // Dismisses the progress view and shows an error toast. The questions' valid flags are
        // left as they are.
        EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_DISMISS)
        EVENT_UI_SHOW_TOAST(
            R.string.error_qa_travel_programs_message,
            R.string.error_check_and_try_again
        )
    }
    // endregion

    // region OnClickListener
    override fun onClick(v: View?) {
        // Handle the view only if still alive and well.
        if (_binding != null) {
            binding.apply {
                when (v) {
                    travelProgramConfirm -> {
                        val answerQuestions = travelProgram!!.validationQuestions

                        // Nothing to validate, so the program is applied at once.
                        if (answerQuestions.isEmpty()) {
                            setTravelProgram()
                        } else {
                            // Show progress view.
                            EVENT_PROGRESS_VIEW(EVENT_PROGRESS_VIEW.Status.PROGRESS_WAITING_SHOW)

                            // Resetting each flag to null just before its request makes the
                            // response handler wait for a new result for every question instead of
                            // reusing earlier ones.
                            for (answerQuestion in answerQuestions) {
                                answerQuestion.valid = null

                                // Validate the answer given to each question.
                                bookingController.validateTravelProgram(
                                    travelProgram!!.travelProgramId,
                                    answerQuestion.id,
                                    answerQuestion.answer
                                )
                            }
                        }
                    }

                    else -> {
                        // Nothing to do.
                    }
                }
            }
        }
    }
    // endregion

    companion object {
        // region Attributes
        private const val TRAVEL_PROGRAM = "TRAVEL_PROGRAM"
        /**
         * Tag under which presentationController shows this fragment.
         */
        private val FRAGMENT_TAG = TravelProgramQuestionsFragment::class.java.simpleName
        // endregion

        // region Public
        fun show(presentationController: PresentationController, travelProgram: GetTravelProgramContent?) {
            // The program is Serializable and may be null; onViewCreated reads it back from the
            // parameters under TRAVEL_PROGRAM.
            val bundle = Bundle()
            bundle.putSerializable(TRAVEL_PROGRAM, travelProgram)
            presentationController.show(
                TravelProgramQuestionsFragment(),
                FRAGMENT_TAG,
                bundle
            )
        }
        // endregion
    }
}
