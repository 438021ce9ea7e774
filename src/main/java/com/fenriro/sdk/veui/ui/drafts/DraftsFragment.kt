/*
 * Shows the saved drafts in a grid and passes the user's choices back to a host handler. The view
 * model's drafts list fills the adapter and switches between the grid and an empty-state text.
 * Tapping a draft makes it current, and its options menu either makes it current or asks the view
 * model to start a removal. The view model answers with one-shot actions: a removal action opens a
 * confirmation dialog, and a current-draft change goes to the handler found in onAttach.
 * Dependencies are resolved lazily from the Koin scope.
 */
package com.fenriro.sdk.veui.ui.drafts

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.OnDraftResultHandler
import com.fenriro.sdk.core.domain.DraftAlertType
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ext.getColumnsNumber
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.DraftNameGenerator
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.lang.ref.WeakReference

class DraftsFragment : SdkBaseFragment() {

	private val imageLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		getKoinScope().get<ImageLoader> { parametersOf(requireActivity()) }
	}

	private val confirmationDialogProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		getKoinScope().get<ConfirmationDialogProvider>()
	}

	private val viewModel: DraftsViewModel by viewModel()

	/**
	 * Built on first access in initView, which also resolves the image loader, formatter and name
	 * generator lazies at that moment.
	 */
	private val draftsAdapter by lazy(LazyThreadSafetyMode.NONE) {
		DraftAdapter(
			imageLoader,
			durationFormatter,
			draftNameProvider,
			::onDraftClicked,
			::onDraftOptionsClicked,
		)
	}

	private val durationFormatter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		getKoinScope().get<DurationFormatter>(named("draftDurationFormatter"))
	}

	private val draftNameProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		getKoinScope().get<DraftNameGenerator>()
	}

	/**
	 * Set in onAttach and cleared in onDetach; when no handler is found it stays null and
	 * current-draft changes are dropped by the safe call.
	 */
	var resultHandler: OnDraftResultHandler? = null

	override val viewsToApplyInsets: Sequence<View>
		get() = sequenceOf(requireView().findViewById<TextView>(R.id.draftsTitleView))

	override val layoutId = R.layout.fragment_drafts

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initView()
		observeData()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The parent fragment is checked before the host context, so a nested fragment reports to
		// its parent even when the activity also implements the handler.
		resultHandler = when {
			parentFragment is OnDraftResultHandler -> {
				parentFragment as OnDraftResultHandler
			}
			getContext() is OnDraftResultHandler -> {
				getContext() as OnDraftResultHandler
			}
			getContext() == null -> {
				Log.wtf(javaClass.simpleName, "Fragment not attached to host")
				null
			}
			else -> {
				Log.wtf(javaClass.simpleName, "Can not get OnDraftResultHandler callback")
				null
			}
		}

	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The adapter lives as long as the fragment while the RecyclerView is recreated, so
		// detaching it here keeps the adapter from holding the destroyed view.
		requireView().findViewById<RecyclerView>(R.id.draftsRecyclerView).adapter = null
	}

	override fun onDetach() {
		super.onDetach()
		resultHandler = null
	}

	private fun initView() {
		requireView().findViewById<AppCompatImageView>(R.id.draftsBackView)
				.setOneFirePerIntervalClickListener {
					activity?.onBackPressed()
				}
		requireView().findViewById<RecyclerView>(R.id.draftsRecyclerView).apply {
			// Column count comes from the draftColumnsNumber theme attribute.
			val columnCount = with(context) {
				getColumnsNumber(R.attr.draftColumnsNumber)
			}
			layoutManager = GridLayoutManager(context, columnCount)
			adapter = draftsAdapter
		}
	}

	private fun observeData() {
		viewModel.draftsData.nonNull().observe(viewLifecycleOwner) { drafts ->
			draftsAdapter.submitList(drafts)
			// Both visibilities come from the same list, so only one of the empty text and the
			// grid is shown.
			requireView().findViewById<TextView>(R.id.draftsEmptyDescriptionView).isVisible = drafts.isEmpty()
			requireView().findViewById<RecyclerView>(R.id.draftsRecyclerView).isVisible = drafts.isNotEmpty()
		}
		viewModel.draftActionData.nonNull().observe(viewLifecycleOwner) {
			// An action is handled only when contentIfNotHandled returns it; a null result does
			// nothing.
			it?.contentIfNotHandled?.let { draftAction ->
				when (draftAction) {
					is DraftsViewModel.DraftAction.RemoveIntent -> confirmDraftRemoval(draftAction.draft)
					is DraftsViewModel.DraftAction.CurrentChanged -> resultHandler?.handleCurrentDraftChanged(draftAction.draft)
				}
			}
		}
	}

	private fun confirmDraftRemoval(draft: Draft) {
		// Only the positive button removes the draft; the negative one only logs.
		confirmationDialogProvider.show(
			WeakReference(requireContext()),
			childFragmentManager,
			DraftAlertType.REMOVE,
			doOnPositive = {
				Log.d(TAG, "Remove draft: $draft")
				viewModel.removeDraft(draft)
			},
			doOnNegative = {
				Log.d(TAG, "Cancel draft removal: $draft")
			}
		)
	}

	private fun onDraftClicked(draft: Draft) {
		Log.d(TAG, "Draft clicked: $draft")
		viewModel.setCurrentDraft(draft)
	}

	/**
	 * The second action goes through the view model, so the confirmation dialog opens from the
	 * draftActionData observer and not from here.
	 */
	private fun onDraftOptionsClicked(draft: Draft, anchor: View) {
		Log.d(TAG, "Draft options clicked: $draft")
		viewModel.draftOptionsDialogProvider
				.show(
					view = requireView(),
					anchorView = anchor,
					firstAction = { viewModel.setCurrentDraft(draft) },
					secondAction = { viewModel.sendDraftRemoveIntentEvent(draft) }
				)
	}

	companion object {

		const val TAG = "DraftsFragment"

		fun newInstance() = DraftsFragment()
	}
}
