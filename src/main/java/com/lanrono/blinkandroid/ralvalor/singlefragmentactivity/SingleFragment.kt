package com.lanrono.blinkandroid.ralvalor.singlefragmentactivity

import androidx.fragment.app.Fragment
import com.lanrono.blinkandroid.ralvalor.meddetails.MedDetailsFragment
import java.io.Serializable

/** A screen SingleFragmentActivity can show on its own, with what it is opened for. */
sealed class SingleFragment : Serializable {
    abstract fun create(): Fragment

    data class MedDetails(val medId: String) : SingleFragment() {
        override fun create(): Fragment = MedDetailsFragment.newInstance(medId)
    }
}
