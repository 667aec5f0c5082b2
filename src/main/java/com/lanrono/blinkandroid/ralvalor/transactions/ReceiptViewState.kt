/*
 * The receipt download's states; Success may carry null bytes.
 */
package com.lanrono.blinkandroid.ralvalor.transactions

sealed class ReceiptViewState {
    object Loading : ReceiptViewState()
    object Error : ReceiptViewState()
    class Success(val bytes: ByteArray?) : ReceiptViewState()
}
