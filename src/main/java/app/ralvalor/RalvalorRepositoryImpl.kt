package app.ralvalor

import account.AccountRepository
import account.PaymentRepository
import analytics.ReverieAnalytics
import api.service.OrderApi
import api.service.RalvalorApi
import checkout.FulfillmentOption
import com.lanrono.blinkandroid.core.data.survey.SurveysResponse
import com.lanrono.blinkandroid.core.exceptions.InvalidSurveyQuestionTypeException
import com.lanrono.blinkandroid.core.ralvalor.api.AutoRefillSettings
import com.lanrono.blinkandroid.core.ralvalor.api.CancelAutoRefillBody
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestationPayload
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestationPayloads
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestations
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAuthorizationForm
import com.lanrono.blinkandroid.core.ralvalor.api.RequestPriceBody
import com.lanrono.blinkandroid.core.ralvalor.api.RequestRxResponse
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorAddItem
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorAutoRefillDelayRequestBody
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorAutoRefillRequestBody
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorDelayReason
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorItem
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import com.lanrono.blinkandroid.core.ralvalor.api.SpecialInstructionsPayload
import com.lanrono.blinkandroid.core.ralvalor.api.UpdatePriceRequest
import com.lanrono.blinkandroid.core.ralvalor.api.VerifyCodeBody
import com.lanrono.blinkandroid.core.ralvalor.api.VerifyInsuranceBody
import com.lanrono.blinkandroid.core.ralvalor.api.VerifyUserBody
import com.lanrono.blinkandroid.core.ralvalor.api.VerifyUserResponse
import com.lanrono.blinkandroid.core.ralvalor.common.RalvalorPatientDetailsResponse
import com.lanrono.blinkandroid.core.ralvalor.common.SetFulfillmentOptionBody
import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessage
import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessageResponse
import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessages
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.PrescriptionsResult
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.RequestPriceResponse
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.V3PrescriptionsResponse
import com.lanrono.blinkandroid.survey.UpdateSurveyQuestionRequest
import com.lanrono.blinkandroid.survey.UpdateSurveyRequest
import com.lanrono.blinkandroid.survey.UpdateSurveyResponse
import com.squareup.moshi.JsonDataException
import f4.PatientProfile
import fulfillment.FulfillmentOptionMapper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton
import logging.Logger
import okhttp3.ResponseBody
import payment.PaymentMethod
import retrofit2.Call
import surveys.PrescriptionSurvey
import surveys.SurveyContent.Question
import x6.ResponseUnwrapper

/**
 * Backs the Ralvalor flows by wrapping RalvalorApi calls and caching results in checkoutDataStore
 * and ralvalorDataStore. Most calls add observeOn(io), so downstream operators and subscribers run
 * on the io scheduler.
 */
@Singleton
class RalvalorRepositoryImpl @Inject constructor(
  private val accountRepository: AccountRepository,
  private val ralvalorDataStore: RalvalorDataStore,
  private val apiService: RalvalorApi,
  private val checkoutDataStore: CheckoutDataStore,
  private val paymentRepository: PaymentRepository,
  private val orderApiService: OrderApi,
  private val surveyProcessor: SurveyProcessor
) : RalvalorRepository {

  /**
   * Holds the account-change subscription that initialize() creates, so that it stays alive for as
   * long as this singleton does.
   */
  private val disposables = CompositeDisposable()

  /**
   * getAccountId() runs as soon as this method is called, not when the Single is subscribed, so a
   * missing user throws straight to the caller instead of arriving as onError. The same holds for
   * every method below that calls getAccountId() outside Single.defer.
   */
  override fun requestPrice(rxOsOrderId: String): Single<RequestPriceResponse> {
    return apiService.requestPrice(RequestPriceBody(getAccountId(), rxOsOrderId))
      .observeOn(Schedulers.io())
  }

  override fun verifyUser(
    lastName: String?,
    dob: String?,
    phone: String?
  ): Single<VerifyUserResponse> {
    // The body's constructor order is dob, lastName, phone, which is not the parameter order, and
    // any of the three may be null.
    return apiService.verifyUser(VerifyUserBody(dob, lastName, phone))
      .observeOn(Schedulers.io())
  }

  /**
   * Does nothing and completes when checkoutDataStore has no order items, so in that case no
   * attestations are submitted. Otherwise the auto-refill opt-outs must finish before the order is
   * submitted with the attestations. Example: items A, B and C with selections {A: true, B: false}
   * give a filtered list of A and B, and only B gets an opt-out call.
   */
  override fun attestAll(payload: PatientAttestationPayloads): Completable {
    val orderId = checkoutDataStore.orderId
    val checkoutItems = checkoutDataStore.orderItems
    return checkoutItems
      ?.filter { item -> checkoutDataStore.autoRefillSelections.containsKey(item.medication.rxOsId) }
      ?.let { setAutoRefillForItems(it, orderId) }
      ?.andThen(submitAttestations(payload, orderId))
      ?: Completable.complete()
  }

  private fun setAutoRefillForItems(
    items: List<RalvalorItem>,
    orderId: String
  ): Completable =
    if (items.isEmpty()) {
      // An empty list completes at once, so attestAll goes straight on to submitAttestations.
      Completable.complete()
    } else {
      // Opt out of auto refill only for items explicitly declined by the user
      Completable.merge(
        items
          .filter { isRefillEnabled(it.medication.rxOsId) == false }
          .map { setAutoRefill(orderId, it.id, false).ignoreElement() }
      )
    }

  /**
   * Returns null for an item with no stored selection, so the `== false` check above skips it as
   * well as items with true.
   */
  private fun isRefillEnabled(rxOsId: String?) =
    checkoutDataStore.autoRefillSelections[rxOsId]

  /**
   * The updated order returned by the server is dropped by the caller through ignoreElement.
   */
  private fun setAutoRefill(
    orderId: String,
    itemId: String,
    optInAutoRefill: Boolean
  ): Single<RalvalorOrder> =
    apiService
      .setAutoRefill(
        orderId,
        itemId,
        RalvalorAutoRefillRequestBody.create(optInAutoRefill)
      )
      .observeOn(Schedulers.io())

  /**
   * The analytics hook runs only after the submission succeeds, and it runs on the io thread
   * because doOnComplete comes after observeOn.
   */
  private fun submitAttestations(
    payload: PatientAttestationPayloads,
    orderId: String
  ): Completable =
    apiService
      .submitOrder(payload, orderId)
      .ignoreElement()
      .observeOn(Schedulers.io())
      .doOnComplete { onAttestationComplete() }

  private fun onAttestationComplete() {
    ReverieAnalytics.onAttestationsSubmitted()
  }

  override fun removeMedication(orderId: String, itemId: String): Completable {
    return apiService.deleteOrderItem(orderId, itemId)
      .observeOn(Schedulers.io())
  }

  override fun getSurveys(): Single<List<PrescriptionSurvey>> {
    return getBlinkSurveys()
  }

  /**
   * On success, the stored surveys are replaced with a mutable copy of the parsed list. No cache
   * is written when parsing or the network call fails.
   */
  private fun getBlinkSurveys(): Single<List<PrescriptionSurvey>> {
    return getSurveysFromService()
      .map { response: SurveysResponse ->
        surveyProcessor.parseServiceResponse(
          response
        )
      }
      .doOnSuccess { surveys: List<PrescriptionSurvey> ->
        checkoutDataStore.surveys = surveys.toMutableList()
      }
  }

  /**
   * A JsonDataException from parsing the response is reported as
   * InvalidSurveyQuestionTypeException. Any other error passes through unchanged.
   */
  private fun getSurveysFromService(): Single<SurveysResponse> =
    apiService
      .getSurveys(getAccountId())
      .observeOn(Schedulers.io())
      .onErrorResumeNext { throwable: Throwable ->
        Single.error(
          if (throwable is JsonDataException)
            InvalidSurveyQuestionTypeException()
          else throwable
        )
      }

  /**
   * Same network call as refreshPrescriptions, but only the prescription list is given to the
   * caller. In both, the cache is updated before downstream receives the result.
   */
  override fun loadPrescriptionsV2(): Single<List<Prescription>> {
    return loadPrescriptionsFromNetwork(getAccountId())
      .map { result -> result.prescriptions }
      .doOnSuccess { prescriptions -> ralvalorDataStore.savePrescriptions(prescriptions) }
  }

  override fun addPaymentMethod(
    tokenId: String,
    brand: String?,
    last4: String?,
    expMonth: String?,
    expYear: String?,
    owningPartner: String?,
    paymentGroupId: String?
  ): Single<List<PaymentMethod>> {
    return paymentRepository.addPaymentMethod(tokenId, brand, last4, expMonth, expYear, owningPartner, paymentGroupId)
  }

  /**
   * A null isGovernment counts as commercial, the same as false. Null text fields and a null
   * exitToken are sent as empty strings.
   */
  override fun verifyInsurance(
    exitToken: String?,
    isGovernment: Boolean?,
    planName: String?,
    memberId: String?,
    rxBin: String?,
    rxPcn: String?,
    rxGroup: String?
  ): Completable {
    return apiService.verifyInsurance(
      exitToken.orEmpty(), VerifyInsuranceBody(
        planType = when (isGovernment) {
          true -> "government"
          else -> "commercial"
        },
        planName = planName.orEmpty(),
        memberId = memberId.orEmpty(),
        rxBin = rxBin.orEmpty(),
        rxPcn = rxPcn.orEmpty(),
        rxGroup = rxGroup.orEmpty()
      )
    ).observeOn(Schedulers.io())
  }

  override fun refreshPrescriptions(): Single<PrescriptionsResult> {
    return loadPrescriptionsFromNetwork(getAccountId())
      .doOnSuccess { ralvalorDataStore.savePrescriptions(it.prescriptions) }
  }

  /**
   * Uses subscribeOn rather than observeOn, so the network call itself is subscribed on the io
   * scheduler.
   */
  private fun loadPrescriptionsFromNetwork(accountId: String): Single<PrescriptionsResult> {
    return apiService
      .getPrescriptions(accountId)
      .subscribeOn(Schedulers.io())
  }

  /**
   * The `!!` below throws NullPointerException at call time when there is no checkout snapshot, no
   * submitted address or no special instructions. Callers must have stored the address first.
   */
  override fun updateSpecialInstructions(): Completable {
    val orderId = checkoutDataStore.orderId
    val specialInstructions = checkoutDataStore.checkoutSnapshot
      ?.submittedAddress
      ?.specialInstructions
    return apiService.updateSpecialInstructions(
      orderId,
      SpecialInstructionsPayload(specialInstructions!!)
    ).observeOn(Schedulers.io())
  }

  /**
   * Unlike most methods here, no scheduler is applied, so results arrive on whatever thread the
   * API Single uses.
   */
  override fun submitPatientAttestation(
    attestationId: String,
    payload: PatientAttestationPayload
  ): Completable = apiService.updateAttestation(attestationId, payload)

  /**
   * The delay reason is built from the optional code and content by buildDelayRequest at the end
   * of the class.
   */
  override fun delayAutoRefill(
    medNameId: String,
    date: String,
    code: String?,
    content: String?
  ): Completable {
    return apiService.updateAutoRefillDelay(
      getAccountId(),
      medNameId,
      buildDelayRequest(date, code, content)
    )
      .observeOn(Schedulers.io())
  }

  override fun updatePrice(
    orderId: String,
    itemId: String,
    selectedPriceId: Int
  ): Single<RalvalorOrder> {
    return apiService.selectPrice(
      orderId = orderId,
      itemId = itemId,
      priceRequest = UpdatePriceRequest(selectedPriceId)
    ).observeOn(Schedulers.io())
  }

  override fun verifyCode(exitToken: String, codeEntered: String): Completable {
    return apiService
      .verifyCode(VerifyCodeBody(exitToken, codeEntered))
      .observeOn(Schedulers.io())
  }

  /**
   * A required option is always sent as selected. Example: isRequired = true with isSelected =
   * false sends true, and isRequired = false sends isSelected unchanged.
   */
  override fun setFulfillmentOption(
    orderId: String,
    fulfillmentOption: FulfillmentOption
  ): Completable {
    return apiService.setFulfillmentOptions(
      orderId,
      SetFulfillmentOptionBody(
        fulfillmentOption.id,
        fulfillmentOption.method.code,
        if (fulfillmentOption.isRequired) true else fulfillmentOption.isSelected
      )
    ).observeOn(Schedulers.io())
  }

  override fun getPatientOrders(): Single<List<RalvalorOrder>> {
    return apiService.getOrders(getAccountId())
      .observeOn(Schedulers.io())
  }

  /**
   * Single.defer postpones getAccountId() until subscription, so here a missing user arrives as
   * onError rather than as a thrown exception.
   */
  override fun getAutoRefillSettings(prescriptionId: String): Single<AutoRefillSettings> =
    Single.defer { apiService.getAutoRefill(getAccountId(), prescriptionId) }.observeOn(Schedulers.io())

  /**
   * After the cancellation, the prescriptions are reloaded so the cached list reflects it, and the
   * reloaded list is dropped. A failed reload fails the whole Completable even though the
   * cancellation call has already succeeded.
   */
  override fun cancelAutoRefill(medNameId: String, quantity: Double): Completable {
    return apiService
      .cancelAutoRefill(
        getAccountId(),
        CancelAutoRefillBody(medNameId, quantity)
      )
      .observeOn(Schedulers.io())
      .andThen(loadPrescriptionsV2())
      .ignoreElement()
  }

  override fun updateSurveyQuestion(
    templateId: String,
    id: String,
    value: String
  ): Completable {
    return apiService
      .updateSurveyQuestionResponse(
        getAccountId(),
        templateId,
        id,
        UpdateSurveyQuestionRequest(value)
      )
      .observeOn(Schedulers.io())
  }

  /**
   * Both chat token methods extract result.token after observeOn, so the mapping runs on the io
   * thread.
   */
  override fun fetchLiveChatToken(): Single<String> {
    return apiService
      .getChatIdentity()
      .observeOn(Schedulers.io())
      .map { it.result.token }
  }

  override fun fetchChatUserToken(): Single<String> {
    return apiService
      .getChatToken()
      .observeOn(Schedulers.io())
      .map { it.result.token }
  }

  /**
   * Returns an unexecuted Retrofit Call, and the caller chooses whether to execute or enqueue it.
   */
  override fun downloadOrderDocument(orderId: String): Call<ResponseBody> {
    return apiService.getOrderReceipt(orderId)
  }

  override fun getPatientProfile(): Single<PatientProfile> {
    return accountRepository.getPatientProfile().observeOn(Schedulers.io())
  }

  override fun getVerificationStatus(exitToken: String): Completable {
    return apiService.getVerificationStatus(exitToken)
      .observeOn(Schedulers.io())
  }

  /**
   * A null exitToken is sent as an empty string. On success, the prescriptions are cached, as in
   * refreshPrescriptions.
   */
  override fun loadSplashPrescriptions(exitToken: String?): Single<PrescriptionsResult> {
    return apiService.getPrescriptionsByExitToken(exitToken.orEmpty())
      .observeOn(Schedulers.io())
      .doOnSuccess { ralvalorDataStore.savePrescriptions(it.prescriptions) }
  }

  /**
   * The message is removed from the local store immediately, before subscription, and stays
   * removed even if the dismiss request later fails.
   */
  override fun dismissSystemMessage(messageId: String): Completable {
    ralvalorDataStore.removeSystemMessage(messageId)
    return apiService.dismissSystemMessage(messageId)
      .observeOn(Schedulers.io())
  }

  override fun getOrder(): Single<RalvalorOrder> {
    return apiService.getOpenOrder(getAccountId())
      .observeOn(Schedulers.io())
  }

  /**
   * Completes only if the server's open order has the same id as the order stored for checkout and
   * contains at least one item. Otherwise it fails with IllegalStateException.
   */
  override fun validateOrder(): Completable {
    return getOrder().flatMapCompletable { order ->
      if (order.id == checkoutDataStore.orderId && order.items.isNotEmpty()) Completable.complete()
      else Completable.error(IllegalStateException("The open order is not the one being checked out"))
    }
  }

  /**
   * The mapping into FulfillmentOption objects happens after observeOn, on the io thread.
   */
  override fun loadFulfillmentOptions(orderId: String): Single<List<FulfillmentOption>> {
    return apiService.getFulfillmentOptions(orderId)
      .observeOn(Schedulers.io())
      .map(FulfillmentOptionMapper::mapFulfillmentOptionResponse)
  }

  override fun loadPatientAuthorizationForm(path: String): Single<PatientAuthorizationForm> {
    return apiService.getAuthorizationForm(path)
  }

  /**
   * A null orderId is sent as an empty string. No scheduler is applied here.
   */
  override fun getPatientAttestations(orderId: String?): Single<PatientAttestations> {
    return apiService.getOrderAttestations(orderId.orEmpty())
  }

  override fun getAllPatientAttestations(): Single<PatientAttestations> {
    return apiService.getPatientAttestations()
      .observeOn(Schedulers.io())
  }

  /**
   * Prescriptions, system messages and checkout state cached in the data stores belong to one
   * account, so they are cleared whenever the signed-in account changes (sign-in, sign-out to a
   * guest, another account). The first user seen is only the starting point.
   */
  override fun initialize() {
    // A null userId becomes an empty string, so all guest states compare equal. Example: user ids
    // a, a, b, null reduce to a, b, "" after distinctUntilChanged, and skip(1) drops a, so clear()
    // runs twice. An error is logged and ends the subscription.
    disposables += accountRepository.getUserUpdates()
      .map { it.userId.orEmpty() }
      .distinctUntilChanged()
      .skip(1)
      .subscribeBy(
        onError = { Logger.logError(it) },
        onNext = { clear() }
      )
  }

  /**
   * Used both for the account changes seen by initialize() and by direct callers. It empties the
   * prescription and system-message store and the checkout store.
   */
  override fun clear() {
    ralvalorDataStore.clear()
    checkoutDataStore.clear()
  }

  /**
   * A null messageId is sent as an empty string. Only the system message inside the response is
   * returned.
   */
  override fun requestRx(messageId: String?): Single<SystemMessage> {
    return apiService.requestRxFromMessage(messageId.orEmpty())
      .observeOn(Schedulers.io())
      .map(RequestRxResponse::systemMessage)
  }

  /**
   * The updated profile emitted by the account repository is dropped, and only completion or error
   * is passed on.
   */
  override fun savePatientProfile(patientProfile: PatientProfile): Completable {
    return Completable.fromSingle(accountRepository.updatePatientProfile(patientProfile))
      .observeOn(Schedulers.io())
  }

  override fun getSystemMessages(): Single<SystemMessages> {
    return apiService.getSystemMessages(getAccountId())
      .observeOn(Schedulers.io())
      .map(SystemMessageResponse::systemMessages)
  }

  /**
   * Uses the separate order API and no account id. It emits true when the unwrapped order list has
   * at least one entry.
   */
  override fun hasActiveOrders(): Single<Boolean> {
    return orderApiService
      .getOrders()
      .observeOn(Schedulers.io())
      .map { ResponseUnwrapper.unwrap(it) }
      .map { it.isNotEmpty() }
  }

  /**
   * The analytics event fires when this method is called, even if the returned Single is never
   * subscribed or fails.
   */
  override fun getPatientDetails(accountId: String): Single<RalvalorPatientDetailsResponse> {
    ReverieAnalytics.onPatientDetailsRequested()
    return apiService.getPatientDetails(accountId)
      .subscribeOn(Schedulers.io())
  }

  override fun cancelOrder(orderId: String, itemId: String): Completable {
    return apiService.cancelOrderItem(orderId, itemId)
      .observeOn(Schedulers.io())
  }

  /**
   * On success, the summary is stored before the prescriptions, both inside one doOnSuccess
   * callback.
   */
  override fun loadV3Prescriptions(): Single<V3PrescriptionsResponse> {
    return apiService.getV3Prescriptions(getAccountId())
      .subscribeOn(Schedulers.io())
      .doOnSuccess {
        ralvalorDataStore.saveSummary(it.summary)
        ralvalorDataStore.savePrescriptions(it.prescriptions)
      }
  }

  override fun addMedication(orderId: String, prescription: Prescription): Single<RalvalorOrder> {
    // A missing purchase option or price id yields an error Single without any network call. The
    // `!!` below is reached only when this check has found a price id. The item options come from
    // checkoutDataStore keyed by prescription id and may be null.
    return when (prescription.selectedPurchaseOption?.priceId) {
      null -> Single.error(RuntimeException("No price selected"))
      else ->
        apiService.addOrderItem(
          orderId = orderId,
          body = RalvalorAddItem(
            prescription.id,
            prescription.selectedPurchaseOption!!.priceId!!,
            checkoutDataStore.itemOptions
              ?.get(prescription.id)
          )
        ).observeOn(Schedulers.io())
    }
  }

  /**
   * The server's returned answers are written into checkoutDataStore under the survey's templateId
   * before the response is dropped.
   */
  override fun updateSurvey(prescriptionSurvey: PrescriptionSurvey): Completable {
    return apiService
      .updateSurveyResponse(
        getAccountId(),
        prescriptionSurvey.templateId,
        buildSurveyRequest(prescriptionSurvey)
      )
      .observeOn(Schedulers.io())
      .doOnSuccess { saveSurveyAnswers(prescriptionSurvey, it) }
      .ignoreElement()
  }

  private fun saveSurveyAnswers(
    prescriptionSurvey: PrescriptionSurvey,
    response: UpdateSurveyResponse
  ) {
    checkoutDataStore.updateSurveyAnswers(prescriptionSurvey.templateId, response.answers)
  }

  /**
   * Flattens the question tree depth-first into one list, with each parent before its
   * sub-questions. Example: q1 with sub-questions q1a and q1b, then q2, gives q1, q1a, q1b, q2.
   */
  private fun buildSurveyRequest(prescriptionSurvey: PrescriptionSurvey): UpdateSurveyRequest {
    val requestQuestions = mutableListOf<UpdateSurveyQuestionRequest>()
    prescriptionSurvey.questions.forEach { rootQuestion: Question ->
      collectSurveyQuestions(rootQuestion, requestQuestions)
    }
    return UpdateSurveyRequest(requestQuestions)
  }

  private fun collectSurveyQuestions(
    question: Question,
    collector: MutableList<UpdateSurveyQuestionRequest>
  ) {
    // A question without an id is skipped together with all of its sub-questions, because the
    // recursion sits inside this let block.
    question.id?.let {
      collector.add(
        UpdateSurveyQuestionRequest(
          it,
          question.answer
        )
      )
      question.subQuestions?.forEach { innerQuestion ->
        collectSurveyQuestions(innerQuestion, collector)
      }
    }
  }

  /**
   * Throws IllegalStateException with "User account required" when there is no current user or the
   * user has no id.
   */
  private fun getAccountId() =
    accountRepository.getCurrentUser()?.userId ?: error("User account required")

  /**
   * The reason pairs RalvalorDelayReason.fromCode(code) with the free-text content. A null code
   * and null content are passed through to it unchanged.
   */
  private fun buildDelayRequest(date: String, code: String?, content: String?) =
    RalvalorAutoRefillDelayRequestBody(
      date = date,
      reason = RalvalorDelayReason(RalvalorDelayReason.fromCode(code), content)
    )
}
