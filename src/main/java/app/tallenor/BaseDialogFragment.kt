package app.tallenor

import androidx.fragment.app.DialogFragment

/** Base of the payment dialogs. */
abstract class BaseDialogFragment : DialogFragment()
