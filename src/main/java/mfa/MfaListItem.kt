package mfa

import androidx.annotation.StringRes
import com.lanrono.blinkandroid.shared.mfa.confirmation.MfaMethod

/** A row of the MFA method list. */
sealed class MfaListItem {
    object DividerItem : MfaListItem()

    data class HeaderItem(@StringRes val title: Int) : MfaListItem()

    /** A method to receive the code by; onSelected is called with it when the row is tapped. */
    data class MfaItem(val method: MfaMethod, @StringRes val label: Int, val onSelected: (MfaMethod) -> Unit) : MfaListItem()
}
