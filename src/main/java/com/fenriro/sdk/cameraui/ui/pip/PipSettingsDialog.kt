/*
 * Bottom sheet that lets the user pick a picture-in-picture layout and one of that layout's
 * actions, working through the CameraViewModel it shares with the hosting activity. Taps in either
 * list go to the view model. pipLayoutSettingsData flows back in and refills both lists: the
 * layouts themselves and the actions of whichever layout is checked. onViewCreated attaches the
 * adapters before it starts observing, and onDestroyView calls resetState on the view model.
 */
package com.fenriro.sdk.cameraui.ui.pip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.ui.CameraViewModel
import com.fenriro.sdk.core.ui.ext.nonNull
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PipSettingsDialog : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "PipSettingsDialog"

        fun newInstance(): PipSettingsDialog = PipSettingsDialog()
    }

    // Shared with the hosting activity
    private val cameraViewModel: CameraViewModel by sharedViewModel()

    private val layoutAdapter = PipLayoutAdapter { cameraViewModel.selectPipSettings(it) }
    private val actionAdapter = PipActionAdapter { cameraViewModel.handlePipAction(it) }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.pipSettingActionsRecyclerView)
            .apply {
                adapter = actionAdapter
                itemAnimator = null
            }
        requireView().findViewById<RecyclerView>(R.id.pipSettingLayoutRecyclerView)
            .apply {
                adapter = layoutAdapter
                itemAnimator = null
            }
    }

    private fun observeData() {
        // Observed with the view's lifecycle, so the observer ends when the view does.
        cameraViewModel.pipLayoutSettingsData.nonNull().observe(viewLifecycleOwner) { items ->
            val checkedItem = items.firstOrNull { it.checked }
            // With no checked layout, or a checked layout whose availableActions is null, the
            // action list is emptied.
            actionAdapter.submitList(checkedItem?.data?.availableActions?.toList() ?: emptyList())
            // toList hands ListAdapter a new list instance each time, because submitting the same
            // instance again is ignored without diffing.
            layoutAdapter.submitList(items.toList())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_pip_settings, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        cameraViewModel.resetState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        observeData()
    }
}
