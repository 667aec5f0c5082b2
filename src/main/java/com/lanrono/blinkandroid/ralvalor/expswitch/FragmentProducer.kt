package com.lanrono.blinkandroid.ralvalor.expswitch

import androidx.fragment.app.Fragment

/**
 * Returns the same fragment on every call and never creates one.
 */
internal class FragmentProducer(private val thisViewModels: Fragment) : () -> Fragment {

  override fun invoke(): Fragment = this.thisViewModels
}
