/*
 * Declares the Ralvalor calls as RxJava types. Single is used where a value comes back,
 * Completable where the only result is success or failure, and a plain Retrofit Call for the order
 * document. Three members have default bodies that forward to another member under a second name,
 * so an implementation writes one body for each pair. The interface itself holds no state; any
 * caching belongs to the implementation.
 */
package app.ralvalor

import checkout.FulfillmentOption
import com.lanrono.blinkandroid.core.ralvalor.api.AutoRefillSettings
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestationPayload
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestationPayloads
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestations
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAuthorizationForm
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import com.lanrono.blinkandroid.core.ralvalor.api.VerifyUserResponse
import com.lanrono.blinkandroid.core.ralvalor.common.RalvalorPatientDetailsResponse
import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessage
import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessages
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.PrescriptionsResult
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.RequestPriceResponse
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.V3PrescriptionsResponse
import f4.PatientProfile
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import payment.PaymentMethod
import retrofit2.Call
import surveys.PrescriptionSurvey

/**
 * The Ralvalor (prescription side) data calls: prescriptions, the open order and its items,
 * checkout, auto-refill, surveys, system messages and patient verification. Results that later
 * steps need are cached in RalvalorDataStore and CheckoutDataStore.
 */
interface RalvalorRepository {

    /**
     * Called once at app start-up. Clears the cached Ralvalor state whenever the signed-in
     * account changes.
     */
    fun initialize()

    /**
     * Takes the order id under its rx-os name. The Single emits the price response or fails.
     */
    fun requestPrice(rxOsOrderId: String): Single<RequestPriceResponse>
    /**
     * All three identity fields are nullable, so a caller can pass only the values it has.
     */
    fun verifyUser(lastName: String?, dob: String?, phone: String?): Single<VerifyUserResponse>
    /**
     * Sends every attestation in one payload, whereas submitPatientAttestation sends a single one
     * by its id.
     */
    fun attestAll(payload: PatientAttestationPayloads): Completable
    /**
     * Both ids are required because the item is removed from the named order. Unlike addMedication
     * and updatePrice, nothing about the order comes back.
     */
    fun removeMedication(orderId: String, itemId: String): Completable
    fun getSurveys(): Single<List<PrescriptionSurvey>>
    /**
     * The prescription loads differ in their result: a plain list here, a PrescriptionsResult from
     * refreshPrescriptions and loadSplashPrescriptions, and a V3PrescriptionsResponse from
     * loadV3Prescriptions.
     */
    fun loadPrescriptionsV2(): Single<List<Prescription>>
    /**
     * Only tokenId is non-null. The Single emits a list of payment methods rather than just the
     * one that was added.
     */
    fun addPaymentMethod(
        tokenId: String,
        brand: String?,
        last4: String?,
        expMonth: String?,
        expYear: String?,
        owningPartner: String?,
        paymentGroupId: String?
    ): Single<List<PaymentMethod>>
    /**
     * Every insurance field is nullable, including the government flag, so partial plan details
     * can be sent.
     */
    fun verifyInsurance(
        exitToken: String?,
        isGovernment: Boolean?,
        planName: String?,
        memberId: String?,
        rxBin: String?,
        rxPcn: String?,
        rxGroup: String?
    ): Completable
    fun refreshPrescriptions(): Single<PrescriptionsResult>
    fun updateSpecialInstructions(): Completable
    fun submitPatientAttestation(attestationId: String, payload: PatientAttestationPayload): Completable
    fun delayAutoRefill(medNameId: String, date: String, code: String?, content: String?): Completable
    /**
     * Emits a whole RalvalorOrder rather than only the changed item.
     */
    fun updatePrice(orderId: String, itemId: String, selectedPriceId: Int): Single<RalvalorOrder>
    /**
     * Takes the same exitToken as getVerificationStatus, but here it must be non-null, while
     * loadSplashPrescriptions accepts null.
     */
    fun verifyCode(exitToken: String, codeEntered: String): Completable
    fun setFulfillmentOption(orderId: String, fulfillmentOption: FulfillmentOption): Completable
    fun getPatientOrders(): Single<List<RalvalorOrder>>
    /**
     * The quantity is a Double, so fractional amounts can be passed.
     */
    fun cancelAutoRefill(medNameId: String, quantity: Double): Completable
    fun getAutoRefillSettings(prescriptionId: String): Single<AutoRefillSettings>
    fun updateSurveyQuestion(templateId: String, id: String, value: String): Completable
    fun fetchLiveChatToken(): Single<String>
    fun fetchChatUserToken(): Single<String>
    /**
     * Returns an unstarted Retrofit Call. The caller must execute or enqueue it and then close the
     * ResponseBody it receives.
     */
    fun downloadOrderDocument(orderId: String): Call<ResponseBody>
    fun getPatientProfile(): Single<PatientProfile>
    fun getVerificationStatus(exitToken: String): Completable
    fun loadSplashPrescriptions(exitToken: String?): Single<PrescriptionsResult>
    fun dismissSystemMessage(messageId: String): Completable
    /**
     * Takes no id, unlike most order calls here.
     */
    fun getOrder(): Single<RalvalorOrder>
    /** Checks that the open order is still the one being checked out, with items in it. */
    fun validateOrder(): Completable
    fun loadFulfillmentOptions(orderId: String): Single<List<FulfillmentOption>>
    fun loadPatientAuthorizationForm(path: String): Single<PatientAuthorizationForm>
    /**
     * The orderId is nullable. A call with no argument at all resolves to the no-argument default
     * below, which loads every attestation instead.
     */
    fun getPatientAttestations(orderId: String?): Single<PatientAttestations>
    fun getAllPatientAttestations(): Single<PatientAttestations>

    // the profile screen's names for the patient's attestations, their forms and their patch
    fun getPatientAttestations(): Single<PatientAttestations> = getAllPatientAttestations()
    /**
     * These defaults forward unchanged. Overriding one name in an implementation therefore changes
     * only the calls made through that name.
     */
    fun getAuthorizationForm(path: String): Single<PatientAuthorizationForm> = loadPatientAuthorizationForm(path)
    fun patchPatientAttestation(attestationId: String, payload: PatientAttestationPayload): Completable =
        submitPatientAttestation(attestationId, payload)

    /**
     * Empties the cached prescriptions, system messages and checkout state.
     */
    fun clear()

    /**
     * The messageId may be null. The Single emits the resulting SystemMessage.
     */
    fun requestRx(messageId: String?): Single<SystemMessage>
    fun savePatientProfile(patientProfile: PatientProfile): Completable
    fun getSystemMessages(): Single<SystemMessages>
    /**
     * Emits only a yes or no; getPatientOrders gives the orders themselves.
     */
    fun hasActiveOrders(): Single<Boolean>
    fun getPatientDetails(accountId: String): Single<RalvalorPatientDetailsResponse>
    fun cancelOrder(orderId: String, itemId: String): Completable
    fun loadV3Prescriptions(): Single<V3PrescriptionsResponse>
    fun addMedication(orderId: String, prescription: Prescription): Single<RalvalorOrder>
    fun updateSurvey(prescriptionSurvey: PrescriptionSurvey): Completable
}
