/*
 * Shows a dialog asking the user to confirm a switch to the Ralvalor experience, and reports each
 * step to the injected tracker. Creating the view logs the screen. Cancel logs and closes the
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
class SwitchExperienceToRalvalorDialogFragment : Hilt_SwitchExperienceToRalvalorDialogFragment() {

  @Inject
  lateinit var tracker: ExperienceSwitchTracker

  // Parent fragment first, then the hosting activity.
  private val listener: SwitchExperienceDialogFragment.OnSwitchListener? by lazy {
    // Looked up lazily on the first continue click and then cached. When neither the parent
    // fragment nor the activity implements OnSwitchListener, it is null and the onSwitch call does
    // nothing.
    parentFragment as? SwitchExperienceDialogFragment.OnSwitchListener
      ?: requireActivity() as? SwitchExperienceDialogFragment.OnSwitchListener
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_switch_to_ralvalor_dialog, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Called on every view creation, so a recreated view reports the screen again.
    tracker.trackToRalvalorScreen()

    // The close icon dismisses without any tracker event, unlike cancel.
    requireView().findViewById<ImageView>(ViewIds.CLOSE_IMAGE_VIEW_ID).setOnClickListener {
      dismiss()
    }

    requireView().findViewById<Button>(ViewIds.CANCEL_BUTTON_ID).setOnClickListener {
      tracker.trackCancelToRalvalor()
      dismiss()
    }

    requireView().findViewById<Button>(ViewIds.CONTINUE_BUTTON_ID).setOnClickListener {
      tracker.trackContinueToRalvalor()
      // The repository switch is issued first, so the listener's onSwitch runs after it.
      viewModel.switchAccountToRalvalorExp()
      listener?.onSwitch()
      dismiss()
      // Recorded last, once the dialog is dismissed and the listener has been called.
      tracker.setExperience("exampleScripts")
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
