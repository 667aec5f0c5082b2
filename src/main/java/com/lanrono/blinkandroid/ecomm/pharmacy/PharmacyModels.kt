/*
 * Defines the types for the pharmacy tab: the medication data, the tab's loading state, its list
 * rows, and the actions its links and card can raise.
 */
package com.lanrono.blinkandroid.ecomm.pharmacy

import androidx.annotation.StringRes

/** A medication bought with the card, with the page to read about it. */
data class Medication(val name: String?, val description: String?, val url: String?)

/**
 * The tab is loading, has its rows, or failed with a message string resource.
 */
sealed class PharmacyState {
    data class Loaded(val items: List<PharmacyListItem>) : PharmacyState()
    object Loading : PharmacyState()
    data class Error(@StringRes val messageRes: Int) : PharmacyState()
}

sealed class PharmacyListItem {
    data class Header(val count: Int) : PharmacyListItem()
    data class MedicationItem(val medication: Medication) : PharmacyListItem()
    data class HelpItem(@StringRes val title: Int, val action: PharmacyLinkAction) : PharmacyListItem()
}

/**
 * A help link either names a fixed destination or carries a URL to open.
 */
sealed class PharmacyLinkAction {
    object BelriTro : PharmacyLinkAction()
    object ParticipatingPharmacies : PharmacyLinkAction()
    data class Link(val url: String) : PharmacyLinkAction()
}

sealed class BlinkCardAction {
    object Login : BlinkCardAction()
    data class Link(val url: String?) : BlinkCardAction()
}

interface CardActionListener {
    fun onAction(blinkCardAction: BlinkCardAction)
}
