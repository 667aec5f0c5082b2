package com.lanrono.blinkandroid.shared.authentication.createaccount

import com.lanrono.blinkandroid.bpp.R

/**
 * Converts between gender strings and the radio button ids on the gender screen.
 */
object GenderMapper {
    @JvmStatic
    fun genderToButtonId(gender: String?): Int {
        return when (gender) {
            // Null selects no button. Any non-null value other than "male" selects the female
            // button.
            null -> -1
            "male" -> R.id.radioMale
            else -> R.id.radioFemale
        }
    }

    @JvmStatic
    fun buttonIdToGender(id: Int): String? {
        return when (id) {
            R.id.radioMale -> "male"
            R.id.radioFemale -> "female"
            else -> null
        }
    }
}
