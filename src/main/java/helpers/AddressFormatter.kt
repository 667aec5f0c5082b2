package helpers

import com.lanrono.blinkandroid.ecomm.mdv.MdvSection

object AddressFormatter {
    /** The address on one line, or an empty text when there is none. */
    fun format(address: MdvSection.PharmacyAddress?): String = address?.displayText ?: ""
}
