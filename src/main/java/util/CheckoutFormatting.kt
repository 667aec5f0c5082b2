package util

import com.lanrono.blinkandroid.core.ralvalor.common.Address

/** The address on one line, or on two (street, then city) when multiLine; null without an address. */
fun Address?.formatAddress(multiLine: Boolean): String? = this?.let {
    val street = listOfNotNull(it.address1, it.address2?.takeIf(String::isNotBlank)).joinToString(", ")
    "$street${if (multiLine) "\n" else ", "}${it.city}, ${it.state} ${it.zipCode}"
}

fun Address?.formatPharmacyAddress(multiLine: Boolean): String? = formatAddress(multiLine)

/** Masked card number from its last four digits. */
fun String?.formatPayment(): String = "•••• ${this.orEmpty()}"
