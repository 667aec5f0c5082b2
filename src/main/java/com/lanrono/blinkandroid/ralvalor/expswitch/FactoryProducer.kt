/*
 * Supplies a ViewModelProvider.Factory on demand, using the owner's default factory when the owner
 * offers one and the fragment's default factory otherwise.
 */
package com.lanrono.blinkandroid.ralvalor.expswitch

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FactoryProducer(
  private val fragment: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

  /**
   * The first call forces the lazy owner, and later calls reuse that same owner.
   */
  override fun invoke(): ViewModelProvider.Factory =
    (this.ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
      ?: this.fragment.defaultViewModelProviderFactory
}
