package com.lanrono.blinkandroid.ralvalor.expswitch

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelLazy

/**
 * Base of the two dialogs that switch between the Ralvalor and ecomm experiences. Its view model
 * lives as long as this fragment; the producers are the pieces of a viewModels() delegate.
 */
abstract class SwitchExperienceDialogFragment : DialogFragment() {

  protected val viewModel: SwitchExperienceViewModel by lazy {
    val owner = lazy(LazyThreadSafetyMode.NONE, OwnerProducer(FragmentProducer(this)))
    ViewModelLazy(
      SwitchExperienceViewModel::class,
      ViewModelStoreProducer(owner),
      FactoryProducer(this, owner),
      CreationExtrasProducer(null, owner)
    ).value
  }

  /** Told after Continue, by the parent fragment or else the activity, to open the other main screen. */
  interface OnSwitchListener {
    fun onSwitch()
  }
}
