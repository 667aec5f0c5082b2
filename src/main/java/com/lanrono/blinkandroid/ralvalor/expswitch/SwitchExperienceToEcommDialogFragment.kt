/*
 * Shows a dialog asking the user to confirm a switch to the Ecomm experience, and logs each step
 * through the injected tracker. Creating the view logs the screen. Cancel logs and closes the
 * dialog. Continue logs, switches the account through viewModel, notifies the listener, closes the
 * dialog and sets the experience on the tracker.
 */
package com.lanrono.blinkandroid.ralvalor.expswitch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(SwitchExperienceDialogFragment::class)
class SwitchExperienceToEcommDialogFragment : Hilt_SwitchExperienceToEcommDialogFragment() {
  @Inject
  lateinit var tracker: ExperienceSwitchTracker

  // Parent fragment first, then the hosting activity.
  private val listener: SwitchExperienceDialogFragment.OnSwitchListener? by lazy {
    // Resolved on first use, which is the continue click, and cached after that. It is null when
    // neither the parent fragment nor the activity implements OnSwitchListener, and then onSwitch
    // is skipped.
    parentFragment as? SwitchExperienceDialogFragment.OnSwitchListener
      ?: requireActivity() as? SwitchExperienceDialogFragment.OnSwitchListener
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_switch_to_ecomm_dialog, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Runs each time the view is created, so a recreated view logs the screen again.
    tracker.trackToEcommScreen()

    // Closing through the icon records no event, unlike the cancel button.
    requireView().findViewById<ImageView>(ViewIds.CLOSE_IMAGE_VIEW_ID).setOnClickListener {
      dismiss()
    }

    requireView().findViewById<Button>(ViewIds.CANCEL_BUTTON_ID).setOnClickListener {
      tracker.trackCancelToEcomm()
      dismiss()
    }

    requireView().findViewById<Button>(ViewIds.CONTINUE_BUTTON_ID).setOnClickListener {
      tracker.trackContinueToEcomm()
      // The account switch is requested before the listener is told, so onSwitch follows the
      // repository call.
      viewModel.switchAccountToEcommExp()
      listener?.onSwitch()
      dismiss()
      // Runs last, after the dialog has been dismissed and the listener notified.
      tracker.setExperience("exampleCare")
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
