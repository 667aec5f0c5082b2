package com.lanrono.blinkandroid.ralvalor.transactions.orderdetails

/** Cancelled with the refunded amount in cents (0: no refund), or refunded. */
sealed class CancellationStatus {
    class Cancelled(val price: Int) : CancellationStatus()
    object Refunded : CancellationStatus()
}
