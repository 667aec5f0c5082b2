/*
 * Wraps one fragment as a function that always returns that same fragment.
 */
package com.lanrono.blinkandroid.ralvalor.expswitch

import androidx.fragment.app.Fragment

internal class FragmentProducer(private val fragment: Fragment) : () -> Fragment {

  override fun invoke(): Fragment = this.fragment
}
