package com.lanrono.blinkandroid.ralvalor.checkout

/** The checkout steps, in the order the patient goes through them. */
enum class CheckoutFragment { MEDICAL_FORM, DELIVERY, DELIVERY_VERIFY, SURVEY, ORDER_SUMMARY }
