package wallet.ui

import androidx.fragment.app.DialogFragment

/** Base of the wallet dialogs. */
abstract class BaseDialogFragment : DialogFragment()
