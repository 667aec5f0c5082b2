package formatting

import v3.Address

/** An address on two lines: street, then "city, state zip". */
object AddressFormatter {
    fun format(address: Address): String = "${address.street}\n${address.city}, ${address.state} ${address.zipCode}"
}
