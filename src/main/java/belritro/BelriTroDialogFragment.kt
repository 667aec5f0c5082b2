/*
 * Shows a full-screen help dialog that lets the user close it, jump to prescriptions, or phone for
 * help. show() builds the fragment, applies the fade style and passes it to showFragment.
 * onCreateView inflates the layout, and onViewCreated sets the title and wires the three click
 * handlers. Only the call handler uses the view model: it reads the patient instructions and dials
 * their phone number, or a pharmacy number from resources when none is available.
 */
package belritro

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.ui.helpers.CallUtils
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.Navigator
import com.lanrono.blinkandroid.ecomm.belritro.PatientInstructionsViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import utils.showFragment
import navigation.TopLevelDestination

/**
 * Hilt supplies the generated base class that injects navigator; it is lateinit, so reading it
 * before injection throws.
 */
@AndroidEntryPoint(DialogFragment::class)
class BelriTroDialogFragment :
	Hilt_BelriTroDialogFragment()
{

	/**
	 * The view model is scoped to this fragment and created lazily on first access, which happens
	 * in callHelp.
	 */
	private val viewModel: PatientInstructionsViewModel by viewModels()

	companion object {

		fun show(fragmentManager: FragmentManager) {
			val fragment = BelriTroDialogFragment()
			// setStyle only takes effect if it is called before the dialog is created, so it has
			// to come before the dialog is shown.
			fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogV2_Fade)
			showFragment(fragment, fragmentManager, "BelriTroFragment")
		}
	}

	@Inject
	lateinit var navigator: Navigator

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.dialog_fragment_patient_help, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The title is set in code, replacing whatever text the layout holds.
		view.findViewById<TextView>(ViewIds.PATIENT_HELP_TITLE).text = getString(R.string.more_patient_help)
		view.findViewById<ImageView>(ViewIds.PATIENT_HELP_CLOSE).setOnClickListener { onCloseClicked(it) }
		view.findViewById<Button>(ViewIds.PATIENT_HELP_ACTION).setOnClickListener { onActionClicked(it) }
		view.findViewById<TextView>(ViewIds.PATIENT_HELP_CALL).setOnClickListener { onCallHelpClicked(it) }
	}

	private fun onCloseClicked(view: View) {
		dismiss()
	}

	private fun onActionClicked(view: View) {
		// The dialog is not dismissed here; it stays in the fragment manager after navigating.
		navigator.navigate(TopLevelDestination.Prescriptions)
	}

	private fun onCallHelpClicked(view: View) {
		callHelp()
	}

	private fun callHelp() {
		// Falls back to the general pharmacy number when no number is known
		val default = getString(R.string.phone_number_call_at_pharmacy)
		val patientInstructions = viewModel.patientInstructions
		// For example, null instructions or a phone number of "" both dial the default, while a
		// non-empty number is dialled as its toString().
		val phoneNumber = if (patientInstructions == null || TextUtils.isEmpty(patientInstructions.phoneNumber)) default else patientInstructions.phoneNumber.toString()
		CallUtils.callNumber(requireActivity(), phoneNumber)
	}
}
