/*
 * Supplies CreationExtras on demand for building a ViewModel, trying an explicit producer first,
 * then the owner's default extras, and finally CreationExtras.Empty.
 */
package com.lanrono.blinkandroid.ralvalor.expswitch

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A lazy producer for a [CreationExtras] of a [ViewModelStoreOwner].
 */
internal class CreationExtrasProducer(
  private val extrasProducer: (() -> CreationExtras)?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

  /**
   * The lazy owner is read only when no extras producer was passed, so otherwise it is never
   * computed here.
   */
  override fun invoke(): CreationExtras = this.extrasProducer?.invoke()
    ?: (this.ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
    ?: CreationExtras.Empty
}
