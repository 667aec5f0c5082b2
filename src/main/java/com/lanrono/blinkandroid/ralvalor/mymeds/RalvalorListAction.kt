/*
 * Lists every action a My Meds row can raise. The fragment's handleAction routes each one to the
 * view model, the navigator or an Android intent helper.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds

/** What a My Meds row asks the screen to do. */
sealed class RalvalorListAction {
    data class CartButtonClicked(val addToCart: Boolean, val medId: String) : RalvalorListAction()
    data class MedicationClicked(val medId: String) : RalvalorListAction()
    /**
     * Here both ids may be null, but UpdatePriceClicked requires a non-null priceKey.
     */
    data class PriceOptionSelected(val medId: String?, val priceKey: String?) : RalvalorListAction()
    data class UpdatePriceClicked(val medId: String?, val priceKey: String) : RalvalorListAction()
    object ResetErrors : RalvalorListAction()
    data class ManageAutoRefillClicked(val medId: String) : RalvalorListAction()
    data class RequestPrice(val priceRequestId: String) : RalvalorListAction()
    object CallSupport : RalvalorListAction()
    /**
     * The fragment ignores a null url.
     */
    data class OpenUrl(val url: String?) : RalvalorListAction()
    data class RequestRx(val id: String) : RalvalorListAction()
    /**
     * The fragment handles Collapse and Expand as no-ops.
     */
    object Collapse : RalvalorListAction()
    object Expand : RalvalorListAction()
    data class DismissSystemMessageClicked(val messageId: String) : RalvalorListAction()
    object SwitchExpToEcommClicked : RalvalorListAction()
}
