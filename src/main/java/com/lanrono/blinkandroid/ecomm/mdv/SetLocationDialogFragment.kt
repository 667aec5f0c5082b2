/*
 * Shows a full-screen dialog where the user enters a zip code or derives one from device location,
 * then hands the accepted code back to the hosting fragment or activity through ZipCodeListener.
 * When the view is created, it subscribes to the view model's state, prefills the field, and wires
 * up the close, location and submit buttons. The zip field is drawn from each state: Updated fills
 * it, Error marks it invalid, and Success notifies the host and closes the dialog. Location lookup
 * needs both coarse and fine permission. A denial with no rationale offered leads to a dialog that
 * can open the app's system settings.
 */
package com.lanrono.blinkandroid.ecomm.mdv

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels

import com.lanrono.blinkandroid.bpp.R

import kotlinx.android.synthetic.main.dialog_fragment_set_location.*

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import tracking.Tracker

import app.ui.helpers.AlertDialogs.createTwoButtonDialog
import app.ui.helpers.hide
import app.ui.helpers.show

import utils.observeState
import utils.showFragment

@AndroidEntryPoint(DialogFragment::class)
class SetLocationDialogFragment : Hilt_SetLocationDialogFragment() {

    private val viewModel: SetLocationViewModel by viewModels()
    /**
     * Read lazily from the arguments set in show. It is null when show got no code, which makes
     * prefillZipCode ask the view model instead.
     */
    private val zipCode: String? by lazy { arguments?.getString(ZIP_CODE_KEY) }

    @Inject
    lateinit var tracker: Tracker

    companion object {
        private const val ZIP_CODE_KEY = "zipCode"
        /**
         * Request code checked in onRequestPermissionsResult; results for any other code are
         * ignored there.
         */
        private const val LOCATION_REQUEST = 1000

        /**
         * The zip code goes into the fragment arguments rather than a field, so it is restored
         * when the framework recreates the dialog.
         */
        fun show(fragmentManager: FragmentManager, zipCode: String? = null) {
            showFragment(
                SetLocationDialogFragment().apply {
                    arguments = bundleOf(ZIP_CODE_KEY to zipCode)
                },
                fragmentManager,
                "setLocation"
            )
        }
    }

    interface ZipCodeListener {
        fun onZipCodeSelected(zipCode: String)
    }

    /**
     * The parent fragment is preferred. If it is not a listener, the activity is cast, and that
     * cast throws ClassCastException when the activity does not implement ZipCodeListener either.
     */
    private fun getCallback(): ZipCodeListener {
        return parentFragment as? ZipCodeListener ?: requireActivity() as ZipCodeListener
    }

    /**
     * A null message falls back to the generic invalid zip code text.
     */
    private fun showZipError(message: String?) {
        zip_container.background = requireContext().getDrawable(R.drawable.background_outline_right_empty_error)
        zip.setTextColor(ContextCompat.getColor(requireContext(), R.color.warning_v100))
        zipCodeError.show()
        zipCodeError.text = message ?: getString(R.string.please_enter_a_valid_zip_code)
    }

    /**
     * Undoes the error background, text colour and message from showZipError, and writes the code
     * into the field.
     */
    private fun showValidZip(zipCode: String) {
        zip.setText(zipCode)
        zip_container.background = requireContext().getDrawable(R.drawable.background_outline_right_empty)
        zip.setTextColor(ContextCompat.getColor(requireContext(), R.color.tertiary_v80))
        zipCodeError.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a DialogFragment's style must be in place before its dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogV2_Fade)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater
            .inflate(R.layout.dialog_fragment_set_location, container, false)
    }

    private fun onCloseClicked(view: View) {
        dialog?.dismiss()
    }

    private fun prefillZipCode() {
        // An explicit argument takes precedence; otherwise the view model is asked to load a zip
        // code.
        if (zipCode != null) {
            zip.setText(zipCode!!)
        } else {
            viewModel.loadZipCode()
        }
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun onStateChange(state: SetLocationViewState) {
        when(state) {
            is SetLocationViewState.Success -> {
                // The host is notified before dismissal, while the fragment is still attached and
                // requireActivity can succeed.
                getCallback().onZipCodeSelected(state.zipCode)
                dialog?.dismiss()
            }
            is SetLocationViewState.Updated -> showValidZip(state.zipCode)
            is SetLocationViewState.Error -> {
                showZipError(state.message)
            }
        }
    }

    private fun onLocationButtonClick(view: View) {
        // Both permissions must be granted. If either is missing, both are requested again.
        if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocationPermissions()
        } else {
            viewModel.fetchCurrentLocation()
        }
    }

    private fun onSubmitClick(view: View) {
        val zipCode = zip.text.toString()
        // Blank input such as "   " is ignored, so nothing is tracked or submitted.
        if (!zipCode.isBlank()) {
            tracker.trackZipCodeSubmitted(zipCode)
            viewModel.submitZipCode(zipCode)
        }
    }

    /**
     * Opens this app's system settings page, addressed by a package URI built from the app's own
     * package name.
     */
    private fun openAppDetails() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    private fun requestLocationPermissions() {
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            LOCATION_REQUEST
        )
    }

    private fun initActionBar() {
        actionbar.setNavigationOnClickListener { onCloseClicked(it) }
    }

    private fun initViewModel() {
        observeState(this, viewModel.state, ::onStateChange)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode) {
            LOCATION_REQUEST -> {
                when {
                    // Checks the live permission state instead of reading grantResults, so the
                    // location fetch runs only when both permissions are now held.
                    hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) -> {
                        viewModel.fetchCurrentLocation()
                    }

                    // A rationale means the user denied the request but can still be asked again,
                    // so only a short toast is shown.
                    ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) -> {
                        Toast.makeText(requireContext(), "Permission Denied", Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        // With no rationale after a denial, the prompt may not appear again, so
                        // the user is offered the settings page; the Settings button runs
                        // openAppDetails.
                        val dialog = createTwoButtonDialog(
                            getString(R.string.enable_location_access),
                            getString(R.string.we_need_location_permission),
                            R.string.settings,
                            R.string.dont_enable,
                            false,
                            { openAppDetails() }
                        )

                        showFragment(dialog, childFragmentManager, "openSettingsDialog" )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation is set up before prefillZipCode, so the state produced by loadZipCode
        // already has a subscriber.
        initViewModel()
        initActionBar()
        prefillZipCode()
        location_button.setOnClickListener { onLocationButtonClick(it) }
        submit_button.setOnClickListener { onSubmitClick(it) }
        // Counts a screen view on each view creation, including recreation after a configuration
        // change.
        tracker.trackScreenViewed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
