/*
 * Adapts a lambda to this function type, calling the lambda anew on every invoke.
 */
package com.lanrono.blinkandroid.ralvalor.expswitch

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

  override fun invoke(): ViewModelStoreOwner = this.ownerProducer()
}
