package app.ralvalor

import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.RequestPriceResponse
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.V3PrescriptionsResponse
import javax.inject.Inject
import javax.inject.Singleton
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ralvalor.RalvalorListItem.MyMedItem
import ralvalor.RalvalorListItem.SystemMessageItem

/**
 * In-memory cache of the signed-in patient's Ralvalor data, filled by RalvalorRepository and read
 * by the screens. One instance for the whole app.
 */
@Singleton
class RalvalorDataStore @Inject constructor() {

    var prescriptions: List<Prescription>? = null
        private set

    var summary: V3PrescriptionsResponse.Summary? = null
        private set

    /**
     * The system messages last loaded; a dismissed one is removed right away.
     */
    var systemMessages: List<SystemMessageItem>? = null
        private set

    /** A text shown under the medications; nothing from the server fills it yet. */
    var message: String? = null

    /** Med cards already reported as seen. */
    val seenMedCards = mutableListOf<MyMedItem>()

    private val cartIds = linkedSetOf<String>()
    private val priceKeys = mutableMapOf<String, String>()
    private val priceResponses = mutableMapOf<String, RequestPriceResponse>()
    private val cartChanges = PublishSubject.create<Unit>()
    private val prescriptionChanges = PublishSubject.create<Unit>()

    /** Emits after every change of the cart (the open order, an added prescription, clearCart). */
    val cartObservable: Observable<Unit> = cartChanges

    /** The open order; setting it makes its items the cart. */
    var order: RalvalorOrder? = null
        set(value) {
            field = value
            cartIds.clear()
            value?.items?.mapNotNullTo(cartIds) { it.prescriptionDetails.prescriptionId }
            cartChanges.onNext(Unit)
        }

    /** The prescriptions in the cart, with the price options currently chosen. */
    val cartPrescriptions: List<Prescription>?
        get() = prescriptions?.filter { isInCart(it) }

    /**
     * The prescriptions now, then again after each load, price choice or price request; nothing
     * while none are loaded.
     */
    fun prescriptionsStream(): Observable<List<Prescription>> =
        Observable.just(Unit).concatWith(prescriptionChanges).flatMap { Observable.fromIterable(listOfNotNull(prescriptions)) }

    /** A price option chosen earlier stays chosen when the prescriptions are loaded again. */
    fun savePrescriptions(prescriptions: List<Prescription>) {
        this.prescriptions = prescriptions.map { withPriceKey(it, priceKeys[it.medication.medId]) }
        prescriptionChanges.onNext(Unit)
    }

    fun updatePriceKey(medId: String?, key: String) {
        medId?.let { priceKeys[it] = key }
        prescriptions = prescriptions?.map { if (it.medication.medId == medId) withPriceKey(it, key) else it }
        prescriptionChanges.onNext(Unit)
    }

    private fun withPriceKey(prescription: Prescription, key: String?): Prescription =
        prescription.purchaseOptions.firstOrNull { it.id == key }
            ?.let { prescription.copy(selectedPurchaseOption = it) } ?: prescription

    fun isInCart(prescription: Prescription) = prescription.prescriptionId in cartIds

    fun isCartEmpty() = cartIds.isEmpty()

    fun addPrescription(prescription: Prescription) {
        cartIds += prescription.prescriptionId
        cartChanges.onNext(Unit)
    }

    fun removePrescription(prescription: Prescription?) {
        prescription?.let { cartIds -= it.prescriptionId }
        cartChanges.onNext(Unit)
    }

    fun clearCart() {
        cartIds.clear()
        cartChanges.onNext(Unit)
    }

    fun savePriceResponse(rxOsOrderId: String, response: RequestPriceResponse) {
        priceResponses[rxOsOrderId] = response
        prescriptionChanges.onNext(Unit)
    }

    fun getPriceResponse(rxOsOrderId: String?): RequestPriceResponse? = priceResponses[rxOsOrderId]

    fun setSystemMessages(messages: List<SystemMessageItem>) {
        systemMessages = messages
    }

    fun saveSummary(summary: V3PrescriptionsResponse.Summary?) {
        this.summary = summary
    }

    fun removeSystemMessage(messageId: String) {
        systemMessages = systemMessages?.filterNot { it.id == messageId }
    }

    fun clear() {
        prescriptions = null
        summary = null
        systemMessages = null
        message = null
        order = null
        seenMedCards.clear()
        priceKeys.clear()
        priceResponses.clear()
    }
}
