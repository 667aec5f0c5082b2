/*
 * Models each row type of the My Meds list as a subclass of one sealed class, so a when over
 * RalvalorListItem covers every row. Medication rows carry pricing options, the selected option,
 * payment text and status. System message rows carry both the full and the shortened text and
 * choose between them by showAll.
 */
package ralvalor

import androidx.annotation.StringRes
import app.ralvalor.MedStatusModel
import com.lanrono.blinkandroid.core.ralvalor.common.BoxWarning
import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessageCta
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Icon
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.PurchaseOption

/** The rows of the My Meds list. */
sealed class RalvalorListItem {

    /**
     * Data class equals, hashCode and copy use only constructor fields. So inCart is not compared,
     * and a copy starts with inCart false until setInCart is called again.
     */
    data class MyMedItem(
        val medId: String?,
        val prescriptionId: String,
        val medName: String,
        val subtitle: String?,
        val boxWarning: BoxWarning?,
        val autoRefill: Boolean,
        val refillsRemaining: Int?,
        val options: List<PurchaseOption>,
        val selectedOption: PurchaseOption?,
        val hasPayment: Boolean,
        val paymentText: String?,
        val medStatus: MedStatusModel?,
        val priceRequestId: String,
        val systemMessage: SystemMessageItem? = null,
        @StringRes var errorCode: Int? = null
    ) : RalvalorListItem() {
        /**
         * The setter is private, so setInCart is the only way to change this, and it changes the
         * row object in place.
         */
        var inCart: Boolean = false
            private set

        val hasPriceOptions: Boolean
            get() = options.isNotEmpty()

        fun setInCart(inCart: Boolean) {
            this.inCart = inCart
        }
    }

    data class HeaderItem(@StringRes val titleResId: Int) : RalvalorListItem()

    data class DisclaimerItem(val text: String) : RalvalorListItem()

    data class MessageItem(val text: String) : RalvalorListItem()

    object SwitchToEcommItem : RalvalorListItem()

    /**
     * text holds every line; collapsedText the first initialDisplayLines; showAll is true when the
     * message has no line limit.
     */
    data class SystemMessageItem(
        val id: String?,
        val priority: Int?,
        val icon: Icon?,
        val headerText: String,
        val text: String,
        val collapsedText: String,
        val isExpandable: Boolean,
        val ctas: List<SystemMessageCta>?,
        val actionText: String?,
        val showAll: Boolean
    ) : RalvalorListItem() {
        val title: String
            get() = headerText

        val body: String
            get() = if (showAll) text else collapsedText

        /**
         * True when any CTA has type exactly "dismiss". A null ctas list gives null, and the ==
         * true check turns that into false.
         */
        val isDismissable: Boolean
            get() = ctas?.any { it.type == "dismiss" } == true
    }
}
