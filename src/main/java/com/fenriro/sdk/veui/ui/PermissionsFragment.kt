/*
 * Requests runtime permissions on behalf of its host and reports the outcome through Callback.
 * newInstance stores the non-empty permission array in arguments, and onAttach finds the callback
 * in the parent fragment or the hosting context. onViewCreated launches the system request. The
 * result handler then notifies the callback and pops this fragment by TAG from the activity's
 * fragment manager.
 */
package com.fenriro.sdk.veui.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ext.popFragmentByTag

class PermissionsFragment : Fragment(R.layout.fragment_permissions) {


    private var callback: Callback? = null

    /**
     * Lazy, so arguments are read only when the request launches; a fragment created without
     * newInstance fails here.
     */
    private val permissionsToRequest: Array<String> by lazy {
        arguments?.getStringArray(EXTRA_PERMISSIONS_TO_REQUEST)
            ?: throw IllegalStateException("Permissions must be set")
    }

    /**
     * Registered at construction, because the Activity Result API requires registration before the
     * fragment is started.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionsState: Map<String, Boolean> ->
        // An empty result means the request was interrupted: every requested permission counts as
        // denied.
        val hasPermissionsDenied = permissionsState.isEmpty() || permissionsState.containsValue(false)
        if (hasPermissionsDenied) {
            val deniedPermissions = permissionsState
                .filterValues { isGranted -> !isGranted }
            // Only the entries mapped to false are reported; ifEmpty substitutes the full
            // requested array when the map had none, so an empty result for CAMERA and
            // RECORD_AUDIO reports both.
            callback?.onPermissionDenied(deniedPermissions.keys.toTypedArray().ifEmpty { permissionsToRequest })
            closeFragment()
        } else {
            callback?.onPermissionsGranted()
            closeFragment()
        }
    }

    private fun closeFragment() {
        requireActivity().supportFragmentManager.popFragmentByTag(TAG)
    }

    interface Callback {
        fun onPermissionDenied(permission: Array<String>)
        fun onPermissionsGranted()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment wins over the host context when both implement Callback; otherwise
        // the callback stays null and later results are dropped.
        callback = when {
            parentFragment is Callback -> parentFragment as Callback
            this.context is Callback -> this.context as Callback
            this.context == null -> {
                Log.wtf(
                    this::class.java.simpleName, "Fragment not attached to host"
                )
                null
            }
            else -> {
                Log.wtf(
                    this::class.java.simpleName, "Can not get ${Callback::class.java.simpleName} callback"
                )
                null
            }
        }
    }

    /**
     * Cleared so that the detached fragment does not keep holding its host.
     */
    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestPermissionLauncher.launch(permissionsToRequest)
    }

    companion object {
        private const val EXTRA_PERMISSIONS_TO_REQUEST = "EXTRA_PERMISSIONS_TO_REQUEST"
        const val TAG = "PermissionsFragment"
        fun newInstance(permissionsToRequest: Array<String>): PermissionsFragment =
            PermissionsFragment()
                .apply {
                    check(permissionsToRequest.isNotEmpty()) { "Permissions must not be empty" }
                    arguments = bundleOf(
                        EXTRA_PERMISSIONS_TO_REQUEST to permissionsToRequest
                    )
                }
    }
}
