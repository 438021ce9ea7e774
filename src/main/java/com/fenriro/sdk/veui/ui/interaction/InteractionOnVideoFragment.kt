/*
 * Shows one interactive overlay (question, quiz, poll or interest) over the video for editing,
 * inflating it into a container with the type taken from the effect being edited or from the
 * editor's just-added type. onViewCreated records window insets, builds the view and starts
 * editing; the first global layout pass then sets bottom margins and plays the enter animation
 * once. Done validates the view, calls finishEdit, plays the ready animation, renders the view to
 * a bitmap and hands it with its position and params to the shared EditorViewModel, replacing any
 * effect being edited. Cancel and back both end in closeScreen, whose back press reaches
 * onBackCallback, which resets the editor and pops this fragment. Interest views send typed
 * queries to the fragment's view model, and the returned suggestions fill a horizontal list.
 */
package com.fenriro.sdk.veui.ui.interaction

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.animate
import com.fenriro.sdk.core.ui.ext.animateAlpha
import com.fenriro.sdk.core.ui.ext.doOnApplyWindowInsets
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.showTopToast
import com.fenriro.sdk.core.ui.ext.translateYAnimator
import com.fenriro.sdk.core.ui.ext.updateMargin
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.InterestLoadingException
import com.fenriro.sdk.veui.domain.InteractionOnVideoType
import com.fenriro.sdk.veui.domain.InteractionParams
import com.fenriro.sdk.veui.domain.InteractionRole
import com.fenriro.sdk.veui.domain.InterestData
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.ext.inputMethodManager
import com.fenriro.sdk.veui.ext.plusIf
import com.fenriro.sdk.veui.ext.scaleAnimator
import com.fenriro.sdk.veui.ui.AbstractEditEffectFragment
import com.fenriro.sdk.veui.ui.InteractionOnVideoAppearanceParamsProvider
import com.fenriro.sdk.veui.ui.SuggestedInterestsAdapter
import com.fenriro.sdk.veui.ui.editor.EditorViewModel
import com.fenriro.sdk.veui.ui.widget.InteractionOnVideoCallback
import com.fenriro.sdk.veui.ui.widget.InterestView
import com.fenriro.sdk.veui.ui.widget.PollView
import com.fenriro.sdk.veui.ui.widget.QuestionView
import com.fenriro.sdk.veui.ui.widget.QuizView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The interaction view reports readiness through OnInteractionReadyListener, which drives the done
 * button's alpha; interest views pass typed text through InterestQueryListener.
 */
class InteractionOnVideoFragment : AbstractEditEffectFragment(),
    OnInteractionReadyListener, InterestQueryListener {

    /**
     * Shared with the activity's other fragments, so the effect stored here on done is the one the
     * editor sees.
     */
    private val editorViewModel: EditorViewModel by sharedViewModel()

    /**
     * Scoped to this fragment; only the interest flow uses it, for queries and their results.
     */
    private val interactionViewModel: InteractionOnVideoViewModel by viewModel()

    /**
     * The effect being edited, looked up by the UUID in the arguments. It is null when the
     * argument is absent, no effect matches, or the effect is not an interaction; the screen then
     * builds a new interaction.
     */
    private val previousEffect: ObjectEffect.InteractionEffect? by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<ParcelUuid>("EXTRA_EFFECT_UUID")?.let(editorViewModel::findObjectEffectByUuid) as? ObjectEffect.InteractionEffect
    }

    /**
     * Empty because insets are handled by hand in doAfterOnGlobalLayout and onViewCreated.
     */
    override val viewsToApplyInsets: Sequence<View> = emptySequence()

    /**
     * Receives the bottom inset after a global layout. When no insets have been captured yet, the
     * margin update waits for the insets callback, because updateBottomMargins may start the enter
     * animation, which reads lastWindowInsets through translateYValue.
     */
    override val doAfterOnGlobalLayout: (Int) -> Unit = { bottomInset ->
        if (!::lastWindowInsets.isInitialized) {
            requireView().doOnApplyWindowInsets { insets ->
                lastWindowInsets = insets
                updateBottomMargins(bottomInset)
            }
        } else {
            updateBottomMargins(bottomInset)
        }
    }

    /**
     * Written by the insets listener; reading translateYValue before the first write throws, as
     * the property is lateinit.
     */
    internal lateinit var lastWindowInsets: WindowInsets
    /**
     * True until the enter animation has started; while true the done button is kept transparent
     * so the animation can fade it in.
     */
    private var shouldAnimateScreenOpen = true
    /**
     * Assigned in provideInteractionView, so it is unusable until initView has run in
     * onViewCreated.
     */
    internal lateinit var interactionOnVideoCallback: InteractionOnVideoCallback
    /**
     * Set when done or cancel starts a close, so repeated taps start only one close animation;
     * closeScreen clears it.
     */
    internal var animationCloseInProgress = false

    /**
     * Lazy, so it is evaluated once on first use and must not be read before
     * interactionOnVideoCallback is assigned.
     */
    private val applyDrawableAdapter: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        interactionOnVideoCallback is QuizView || interactionOnVideoCallback is QuestionView
    }

    private val applyInterestAdapter: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        interactionOnVideoCallback is InterestView
    }

    override val layoutId: Int
        get() = R.layout.fragment_editor_interaction_on_video

    private val appearanceParamsProvider: InteractionOnVideoAppearanceParamsProvider by inject()

    /**
     * getDefaultParams takes index 0, so this list must not be empty for new questions and
     * quizzes.
     */
    private val appearanceParams: List<InteractionOnVideoAppearanceParams> by lazy(LazyThreadSafetyMode.NONE) {
        appearanceParamsProvider.provideAppearanceParams()
    }

    /**
     * Built on first use by configureView, with the page size computed from the screen width.
     */
    private val drawableAdapter: EditorInteractionAppearanceAdapter by lazy(LazyThreadSafetyMode.NONE) {
        val colorCountOnPage = calculateColorCountOnPage()
        EditorInteractionAppearanceAdapter(appearanceParams, colorCountOnPage).apply {
            onColorPickerClicked = {
                interactionOnVideoCallback.setAppearanceParams(it)
            }
        }
    }

    /**
     * Counts how many colour items fit across one pager page: screen width minus the padding on
     * both sides, divided by item size plus margin on both sides, remainder dropped. For example,
     * with a width of 1080, padding 16, item 40 and margin 8: (1080 - 32) / (40 + 16) = 1048 / 56
     * = 18.
     */
    private fun calculateColorCountOnPage(): Int {
        val displayMetrics = resources.displayMetrics
        val minMargin = resources.getDimensionPixelSize(R.dimen.editor_text_color_min_item_margin) * 2
        val itemWidth = resources.getDimensionPixelSize(R.dimen.editor_text_color_item_size) + minMargin
        val horizontalPadding =
            resources.getDimensionPixelSize(R.dimen.editor_text_viewpager_horizontal_padding) * 2
        val fullWidth = displayMetrics.widthPixels - horizontalPadding
        return fullWidth / itemWidth
    }

    /**
     * Tapping a suggestion replaces the view's whole params with Interest params for that item.
     */
    private val suggestedInterestsAdapter: SuggestedInterestsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SuggestedInterestsAdapter().apply {
            onInterestClick = {
                interactionOnVideoCallback.params = InteractionParams.Interest(it)
            }
        }
    }

    /**
     * Hides the lists and the top buttons so nothing stays visible while the fragment is popped.
     * It then raises a back press and clears the close guard.
     */
    private fun closeScreen() {
        if (applyDrawableAdapter) {
            requireView().findViewById<ViewPager>(R.id.editorInteractionDrawableViewPager).visibility =
                View.GONE
        }
        if (applyInterestAdapter) {
            requireView().findViewById<RecyclerView>(R.id.interactionInterestRecyclerView).visibility =
                View.GONE
        }
        topViewsToAnimate.forEach { view ->
            view.visibility = View.GONE
        }
        // Handled by onBackCallback, registered in onAttach, which resets the editor fragment and
        // pops this one.
        requireActivity().onBackPressed()
        animationCloseInProgress = false
    }

    companion object {
        private const val ALPHA_OPAQUE = 1f
        private const val ALPHA_HALF_OPAQUE = 0.5f
        private const val ALPHA_TRANSPARENT = 0f
        const val TAG: String = "InteractionOnVideoFragment"

        /**
         * A null UUID opens the screen for a new interaction; the key matches the one
         * previousEffect reads.
         */
        @JvmStatic
        fun newInstance(effectUuid: ParcelUuid?): InteractionOnVideoFragment {
            val fragment = InteractionOnVideoFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.apply {
                putParcelable("EXTRA_EFFECT_UUID", effectUuid)
            }
            return fragment
        }
    }

    /**
     * Wires the extra controls for the inflated view type. Questions and quizzes get the
     * appearance pager, interest views get the suggestion list, and polls match no branch and get
     * neither.
     */
    private fun configureView() {
        when (interactionOnVideoCallback) {
            is QuestionView, is QuizView -> {
                requireView().findViewById<ViewPager>(R.id.editorInteractionDrawableViewPager).adapter =
                    drawableAdapter
                // Preselects, in the pager, the appearance already set on the params, if any.
                interactionOnVideoCallback.params.appearanceParams?.run(drawableAdapter::check)
            }
            is InterestView -> {
                (interactionOnVideoCallback as InterestView).setQueryListener(this)
                observeInterestData()
                requireView().findViewById<RecyclerView>(R.id.interactionInterestRecyclerView).apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    hasFixedSize()
                    adapter = suggestedInterestsAdapter
                }
            }
        }
    }

    /**
     * The top system inset, used as the slide distance for every enter and exit translation.
     */
    private val translateYValue: Float
        get() = lastWindowInsets.systemWindowInsetTop.toFloat()

    /**
     * Builds the exit animators: the cancel and done buttons fade out and move up by the top
     * inset. The pager and the interest list are added only when their flags hold; each fades from
     * opaque to transparent and moves down by the same distance.
     */
    private fun exitTopAndBottomViewsAnimation() = (topViewsToAnimate.animateAlpha(ALPHA_TRANSPARENT) +
        topViewsToAnimate.map { view -> view.translateYAnimator(-1 * translateYValue) }.toTypedArray())
        .plusIf(
            applyDrawableAdapter,
            arrayOf(requireView().findViewById<ViewPager>(R.id.editorInteractionDrawableViewPager)
                .animateAlpha(ALPHA_OPAQUE, ALPHA_TRANSPARENT),
            requireView().findViewById<ViewPager>(R.id.editorInteractionDrawableViewPager)
                .translateYAnimator(translateYValue)),
        ).plusIf(
            applyInterestAdapter,
            arrayOf(requireView().findViewById<RecyclerView>(R.id.interactionInterestRecyclerView)
                .animateAlpha(ALPHA_OPAQUE, ALPHA_TRANSPARENT),
            requireView().findViewById<RecyclerView>(R.id.interactionInterestRecyclerView)
                .translateYAnimator(translateYValue)),
        )

    /**
     * Params for a new interaction. The type comes from the previous effect, or else it is peeked
     * from the just-added event without consuming it. Questions and quizzes start with the first
     * appearance, and interests with an empty InterestData. A null or unknown type throws.
     */
    private fun getDefaultParams(): InteractionParams {
        val type = previousEffect?.params?.type ?: editorViewModel.interactionOnVideoJustAdded
            .value
            ?.peekContent()
        return when (type) {
            InteractionOnVideoType.QUESTION -> InteractionParams.Question(
                appearance = appearanceParams[0]
            )
            InteractionOnVideoType.QUIZ -> InteractionParams.Quiz(
                appearance = appearanceParams[0]
            )
            InteractionOnVideoType.POLL -> InteractionParams.Poll()
            InteractionOnVideoType.INTEREST -> InteractionParams.Interest(InterestData(""))
            else -> error("Unknown interaction type")
        }
    }

    /**
     * The cancel and done buttons, which fade and slide together in every animation.
     */
    private val topViewsToAnimate: List<TextView> by lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            requireView().findViewById(R.id.editorInteractionCancelBtn),
            requireView().findViewById(R.id.editorInteractionDoneBtn)
        )
    }

    /**
     * Renders the interaction view into a new ARGB_8888 bitmap of the view's size, translated by
     * its scroll offsets. It throws if the view has not been laid out, and each read allocates a
     * fresh bitmap.
     */
    private val resultBitmap: Bitmap
        get() {
            val view = (interactionOnVideoCallback as View)
            val config = Bitmap.Config.ARGB_8888
            if (!ViewCompat.isLaidOut(view)) {
                throw IllegalStateException("View needs to be laid out before calling drawToBitmap()")
            }
            val bitmap = Bitmap.createBitmap(view.width, view.height, config)
            val canvas = Canvas(bitmap)
            canvas.translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
            view.draw(canvas)
            return bitmap
        }

    /**
     * While the enter animation is pending the button stays transparent. After that it is opaque
     * when the view reports it is ready, and half opaque otherwise.
     */
    private fun handleDoneBtnVisibility(isViewReady: Boolean) {
        requireView().findViewById<TextView>(R.id.editorInteractionDoneBtn).alpha = if (shouldAnimateScreenOpen) {
            ALPHA_TRANSPARENT
        } else {
            if (isViewReady) ALPHA_OPAQUE else ALPHA_HALF_OPAQUE
        }
    }

    /**
     * Registered with this fragment as lifecycle owner, so the dispatcher only uses the callback
     * while the fragment is started and drops it when the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackCallback)
    }

    /**
     * A success result replaces the suggestion list. A failure shows a toast only for
     * InterestLoadingException, offset by the done button's height; any other failure or result is
     * ignored.
     */
    private fun handleInterestData(interestsData: InterestResult) {
        when (interestsData) {
            is InterestResult.Success -> suggestedInterestsAdapter.submitList(
                interestsData.interests
            )

            is InterestResult.Failure -> {
                when (interestsData.exception) {
                    is InterestLoadingException -> {
                        context?.showTopToast(
                            getString(R.string.interaction_interest_err_loading),
                            requireView().findViewById<TextView>(R.id.editorInteractionDoneBtn).height
                        )
                    }
                }
            }
            else -> Unit // ignore
        }
    }

    /**
     * Adds the inflated view to the container and configures its extras, then wires the two
     * buttons.
     */
    private fun initView() {
        provideInteractionView()?.let { interactionView ->
            requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer)
                .addView(interactionView)

            configureView()
        }

        requireView().findViewById<TextView>(R.id.editorInteractionDoneBtn)
            .setOneFirePerIntervalClickListener {
                // validate calls the first lambda when the content is acceptable and the second
                // with a message when it is not.
                interactionOnVideoCallback.validate(
                    {
                        if (!animationCloseInProgress) {
                            animationCloseInProgress = true
                            onDoneClickInternal()
                        }
                    },
                    { message ->
                        context?.showTopToast(
                            message,
                            requireView().findViewById<TextView>(R.id.editorInteractionDoneBtn).height
                        )
                        // A shake alongside the toast marks the view as invalid.
                        showInteractionViewInvalid()
                    }
                )
            }

        requireView().findViewById<TextView>(R.id.editorInteractionCancelBtn)
            .setOneFirePerIntervalClickListener {
                if (!animationCloseInProgress) {
                    animationCloseInProgress = true
                    // The cancel animation ends in closeScreen without storing anything.
                    playCancelAnimation()
                }
            }
    }

    /**
     * Observed with the view lifecycle, so updates stop when the view is destroyed.
     */
    private fun observeInterestData() {
        interactionViewModel.interestsData.nonNull().observe(viewLifecycleOwner) {
            handleInterestData(it)
        }
    }

    /**
     * The container scales to 0 and fades out together with the exit animators, over 250 ms. At
     * the end the container is hidden and the screen closes.
     */
    private fun playCancelAnimation() {
        arrayOf(
            requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer)
                .scaleAnimator(ALPHA_TRANSPARENT),
            requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer)
                .animateAlpha(ALPHA_OPAQUE, ALPHA_TRANSPARENT),
        ).plus(exitTopAndBottomViewsAnimation())
            .animate(duration = 250, onAnimationEnd = {
                requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer).visibility =
                    View.GONE
                closeScreen()
            })
    }

    /**
     * Mirrors the exit animation. The container scales to 1 and fades in, both buttons fade in
     * with done stopping at doneBtnAlpha, and the buttons and lists slide by the top inset in the
     * directions opposite to the exit. Views are made visible when it starts, and the overshoot
     * interpolator lets the motion pass its end values before settling.
     */
    private fun playEnterAnimation() {
        arrayOf(
            requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer)
                .scaleAnimator(ALPHA_OPAQUE),
            requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer)
                .animateAlpha(ALPHA_TRANSPARENT, ALPHA_OPAQUE),
            requireView().findViewById<TextView>(R.id.editorInteractionCancelBtn)
                .animateAlpha(ALPHA_TRANSPARENT, ALPHA_OPAQUE),
            requireView().findViewById<TextView>(R.id.editorInteractionDoneBtn)
                .animateAlpha(ALPHA_TRANSPARENT, doneBtnAlpha),
        ).plus(
            topViewsToAnimate.map { view ->
                view.translateYAnimator(translateYValue)
            }.toTypedArray()
        ).plusIf(
            applyDrawableAdapter,
            arrayOf(requireView().findViewById<ViewPager>(R.id.editorInteractionDrawableViewPager)
                .animateAlpha(ALPHA_TRANSPARENT, ALPHA_OPAQUE),
            requireView().findViewById<ViewPager>(R.id.editorInteractionDrawableViewPager)
                .translateYAnimator(-1 * translateYValue))
        ).plusIf(
            applyInterestAdapter,
            arrayOf(requireView().findViewById<RecyclerView>(R.id.interactionInterestRecyclerView)
                .animateAlpha(ALPHA_TRANSPARENT, ALPHA_OPAQUE),
            requireView().findViewById<RecyclerView>(R.id.interactionInterestRecyclerView)
                .translateYAnimator(-1 * translateYValue))
        ).animate(duration = 250, onAnimationStart = {
            requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer).visibility =
                View.VISIBLE
            if (applyDrawableAdapter) {
                requireView().findViewById<ViewPager>(R.id.editorInteractionDrawableViewPager).visibility =
                    View.VISIBLE
            }
            if (applyInterestAdapter) {
                requireView().findViewById<RecyclerView>(R.id.interactionInterestRecyclerView).visibility =
                    View.VISIBLE
            }
            topViewsToAnimate.forEach { view ->
                view.visibility = View.VISIBLE
            }
        }, interpolator = OvershootInterpolator())
    }

    /**
     * Fixed on first use. New interactions other than polls start half opaque, while new polls and
     * edited effects start opaque.
     */
    private val doneBtnAlpha: Float by lazy(LazyThreadSafetyMode.NONE) {
        when {
            previousEffect == null -> {
                if (interactionOnVideoCallback !is PollView) ALPHA_HALF_OPAQUE else ALPHA_OPAQUE
            }
            else -> ALPHA_OPAQUE
        }
    }

    /**
     * Enabled from the start. It looks up the fragment tagged "EditorFragment", resets its state,
     * then pops this fragment off the back stack.
     */
    private val onBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val editorFragment =
                (parentFragmentManager.findFragmentByTag("EditorFragment") as SdkBaseFragment)
            editorFragment.resetState()
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Fades out the fade view, moves the container by the top inset and plays the exit animators.
     * At the end the old effect is removed before the new one is stored, so an edit replaces it
     * rather than duplicating it. The new effect gets the container's position after the move, a
     * fresh bitmap of the view and the current params.
     */
    private fun playReadyAnimation() {
        arrayOf(
            requireView().findViewById<ImageView>(R.id.editorInteractionFadeView)
                .animateAlpha(ALPHA_TRANSPARENT),
            requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer)
                .translateYAnimator(translateYValue)
        ).plus(exitTopAndBottomViewsAnimation())
            .animate(duration = 250, onAnimationEnd = {
                previousEffect?.let(editorViewModel::removeObjectEffect)// remove previous for edit
                editorViewModel.putFullRangedInteractionEffect(
                    requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer)
                        .x,
                    requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer)
                        .y,
                    resultBitmap,
                    interactionOnVideoCallback.params
                )

                closeScreen()
            })
    }

    /**
     * finishEdit runs first so the view holds its final state. Posting then starts the animation
     * on a later main-thread turn, after the work finishEdit queued.
     */
    override fun onDoneClickInternal() {
        interactionOnVideoCallback.finishEdit()
        requireView().findViewById<ConstraintLayout>(R.id.editorRootView).post {
            playReadyAnimation()
        }
    }

    /**
     * Inflates the layout for the type without attaching it, since initView adds it to the
     * container. The root must implement InteractionOnVideoCallback or the cast throws. The view
     * gets the author role, this fragment as ready listener, and either the previous effect's
     * params or defaults.
     */
    private fun provideInteractionView(): View? {
        val type = previousEffect?.params?.type ?: editorViewModel.interactionOnVideoJustAdded
            .value
            ?.peekContent()
        val result = when (type) {
            InteractionOnVideoType.QUESTION ->
                requireContext().layoutInflater.inflate(
                    R.layout.view_interaction_question,
                    requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer),
                    false
                )
            InteractionOnVideoType.QUIZ ->
                requireContext().layoutInflater.inflate(
                    R.layout.view_interaction_quiz,
                    requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer),
                    false
                )
            InteractionOnVideoType.POLL ->
                requireContext().layoutInflater.inflate(
                    R.layout.view_interaction_poll,
                    requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer),
                    false
                )
            InteractionOnVideoType.INTEREST ->
                requireContext().layoutInflater.inflate(
                    R.layout.view_interaction_interest,
                    requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer),
                    false
                )
            else -> error("Invalid Interaction view type")
        }.also {
            interactionOnVideoCallback = it as InteractionOnVideoCallback
            interactionOnVideoCallback.userRole = InteractionRole.AUTHOR
            interactionOnVideoCallback.setOnInteractionReadyListener(this)
            val params = previousEffect?.params ?: getDefaultParams()
            interactionOnVideoCallback.params = params
        }

        return result
    }

    /**
     * The insets listener is registered before anything can read lastWindowInsets. initView must
     * run before startEdit, because it assigns interactionOnVideoCallback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().doOnApplyWindowInsets { insets ->
            lastWindowInsets = insets
        }
        Log.d("VEFragmentsFlow", "InteractionOnVideoFragment - onViewCreated")
        initView()
        interactionOnVideoCallback.startEdit()
    }

    /**
     * Shakes the container through rotations of 0, -10, 10 and back to 0 degrees, with a
     * decelerating interpolator and the duration from resources.
     */
    internal fun showInteractionViewInvalid() {
        ObjectAnimator.ofFloat(
            requireView().findViewById<FrameLayout>(R.id.editorInteractionViewContainer),
            View.ROTATION,
            0f,
            -10f,
            10f,
            0f
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = resources.getInteger(R.integer.interaction_invalid_animation_duration)
                .toLong()
            start()
        }
    }

    /**
     * Sets both lists' bottom margins to the bottom inset plus a fixed margin, even though at most
     * one list is used. The enter animation plays only on the first call, since the flag is
     * flipped to false right after it starts.
     */
    internal fun updateBottomMargins(bottomInset: Int) {
        requireView().findViewById<ViewPager>(R.id.editorInteractionDrawableViewPager)
            .updateMargin(
                bottom = bottomInset + resources.getDimensionPixelSize(R.dimen.interaction_bottom_margin)
            )
        requireView().findViewById<RecyclerView>(R.id.interactionInterestRecyclerView)
            .updateMargin(
                bottom = bottomInset + resources.getDimensionPixelSize(R.dimen.interaction_bottom_margin)
            )

        if (shouldAnimateScreenOpen) {
            playEnterAnimation()
            shouldAnimateScreenOpen = !shouldAnimateScreenOpen
        }
    }

    /**
     * Called by the interaction view when its readiness changes.
     */
    override fun onInteractionReady(isViewReady: Boolean) {
        handleDoneBtnVisibility(isViewReady)
    }

    /**
     * Asks for the keyboard implicitly each time the fragment starts; onStop hides it again using
     * the view's window token.
     */
    override fun onStart() {
        super.onStart()
        Log.d("VEFragmentsFlow", "InteractionOnVideoFragment - onStart")
        context?.inputMethodManager?.toggleSoftInput(
            InputMethodManager.SHOW_IMPLICIT,
            0
        )
    }

    override fun onStop() {
        super.onStop()
        Log.d("VEFragmentsFlow", "InteractionOnVideoFragment - onStop")
        val inputMethodManager = context?.inputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Forwards text from the interest view; results come back through observeInterestData.
     */
    override fun sendQuery(query: String) {
        interactionViewModel.processQuery(query)
    }
}
