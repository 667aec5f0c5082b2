package com.lanrono.blinkandroid.shared.payment

import payments.SavedPaymentMethod
import java.util.Comparator

// Orders payment methods by their owning partner id.
class PaymentMethodComparator : Comparator<SavedPaymentMethod> {
    /**
     * compareValues places a null owner id before any non-null one.
     */
    override fun compare(o1: SavedPaymentMethod, o2: SavedPaymentMethod): Int {
        return compareValues(o1.ownerId, o2.ownerId)
    }
}
