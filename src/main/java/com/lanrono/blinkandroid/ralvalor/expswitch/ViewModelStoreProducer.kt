package com.lanrono.blinkandroid.ralvalor.expswitch

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * A lazy producer for a [ViewModelStore] of a [ViewModelStoreOwner].
 */
internal class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

  /**
   * Reading the lazy value resolves the owner on the first call only.
   */
  override fun invoke(): ViewModelStore = this.ownerDelegate.value.viewModelStore
}
