/*
 * Declares the Retrofit HTTP endpoints for the patient, order, prescription, auto-refill,
 * system-message, survey and verification routes, each path relative to the client's base URL.
 * Methods returning Single decode the response body into the given type; those returning
 * Completable only report whether the call succeeded and discard any body, and a non-2xx status
 * surfaces as an error. One endpoint returns a raw Call that the caller runs itself. Placeholders
 * in braces are filled from the matching @Path argument, which Retrofit URL-encodes unless marked
 * encoded, and @Query arguments are appended as query parameters.
 */
package api.service

import com.lanrono.blinkandroid.core.data.survey.SurveysResponse
import com.lanrono.blinkandroid.core.ralvalor.api.AutoRefillSettings
import com.lanrono.blinkandroid.core.ralvalor.api.CancelAutoRefillBody
import com.lanrono.blinkandroid.core.ralvalor.api.JwtToken
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestationPayload
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestationPayloads
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestations
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAuthorizationForm
import com.lanrono.blinkandroid.core.ralvalor.api.RequestPriceBody
import com.lanrono.blinkandroid.core.ralvalor.api.RequestRxResponse
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorAddItem
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorAutoRefillDelayRequestBody
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorAutoRefillRequestBody
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import com.lanrono.blinkandroid.core.ralvalor.api.SpecialInstructionsPayload
import com.lanrono.blinkandroid.core.ralvalor.api.UpdatePriceRequest
import com.lanrono.blinkandroid.core.ralvalor.api.VerifyCodeBody
import com.lanrono.blinkandroid.core.ralvalor.api.VerifyInsuranceBody
import com.lanrono.blinkandroid.core.ralvalor.api.VerifyUserBody
import com.lanrono.blinkandroid.core.ralvalor.api.VerifyUserResponse
import com.lanrono.blinkandroid.core.ralvalor.common.FulfillmentOptions
import com.lanrono.blinkandroid.core.ralvalor.common.RalvalorPatientDetailsResponse
import com.lanrono.blinkandroid.core.ralvalor.common.SetFulfillmentOptionBody
import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessageResponse
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.PrescriptionsResult
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.RequestPriceResponse
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.V3PrescriptionsResponse
import com.lanrono.blinkandroid.survey.UpdateSurveyQuestionRequest
import com.lanrono.blinkandroid.survey.UpdateSurveyRequest
import com.lanrono.blinkandroid.survey.UpdateSurveyResponse

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RalvalorApi {

    /**
     * Two token endpoints return the same JwtToken type; this one sits under the ralvalor/api
     * prefix, while the next sits directly under the base URL with no prefix and no trailing
     * slash.
     */
    @GET("ralvalor/api/chat/identify/")
    fun getChatIdentity(): Single<JwtToken>

    @GET("chat/identity/token")
    fun getChatToken(): Single<JwtToken>

    /**
     * Because the path value is encoded, a slash inside accountId becomes part of one segment
     * rather than a new path level.
     */
    @GET("ralvalor/api/v1/patients/{accountId}/")
    fun getPatientDetails(@Path("accountId") accountId: String): Single<RalvalorPatientDetailsResponse>

    @GET("ralvalor/api/v1/patient/attestations/")
    fun getPatientAttestations(): Single<PatientAttestations>

    /**
     * PATCH sends only the payload's fields as a partial update, and success is the only result.
     */
    @PATCH("ralvalor/api/v1/patient/attestations/{attestationId}/")
    fun updateAttestation(
        @Path("attestationId") attestationId: String,
        @Body body: PatientAttestationPayload
    ): Completable

    /**
     * Adding an item uses the v2 orders route, while deleting an item and setting auto-refill or
     * price below use the v1 route for the same order and item ids.
     */
    @POST("ralvalor/api/v2/oms/orders/{orderId}/items/")
    fun addOrderItem(@Path("orderId") orderId: String, @Body body: RalvalorAddItem): Single<RalvalorOrder>

    @DELETE("ralvalor/api/v1/oms/orders/{orderId}/items/{itemId}/")
    fun deleteOrderItem(@Path("orderId") orderId: String, @Path("itemId") itemId: String): Completable

    @PUT("ralvalor/api/v1/oms/orders/{orderId}/items/{itemId}/auto_refill/")
    fun setAutoRefill(
        @Path("orderId") orderId: String,
        @Path("itemId") itemId: String,
        @Body body: RalvalorAutoRefillRequestBody
    ): Single<RalvalorOrder>

    /**
     * The delay is keyed by medNameId, whereas getAutoRefill below reads settings keyed by
     * prescriptionId under the same patient.
     */
    @PUT("ralvalor/api/v1/patients/{accountId}/auto_refill/{medNameId}/date/")
    fun updateAutoRefillDelay(
        @Path("accountId") accountId: String,
        @Path("medNameId") medNameId: String,
        @Body body: RalvalorAutoRefillDelayRequestBody
    ): Completable

    @GET("ralvalor/api/v1/patients/{accountId}/auto_refill/{prescriptionId}/")
    fun getAutoRefill(@Path("accountId") accountId: String, @Path("prescriptionId") prescriptionId: String): Single<AutoRefillSettings>

    /**
     * The cancel is a POST to the patient route with the details in the body, not a DELETE on an
     * auto-refill resource.
     */
    @POST("ralvalor/api/v1/patients/{accountId}/cancel_auto_refill/")
    fun cancelAutoRefill(@Path("accountId") accountId: String, @Body body: CancelAutoRefillBody): Completable

    @PUT("ralvalor/api/v1/oms/orders/{orderId}/items/{itemId}/select_price/")
    fun selectPrice(@Path("orderId") orderId: String, @Path("itemId") itemId: String, @Body priceRequest: UpdatePriceRequest): Single<RalvalorOrder>

    /**
     * Here the account id travels as the blink_account_id query parameter, unlike the patient
     * routes above that put it in the path.
     */
    @GET("ralvalor/api/v2/patients/prescriptions/")
    fun getPrescriptions(@Query("blink_account_id") accountId: String): Single<PrescriptionsResult>

    /**
     * This route has no trailing slash, as does requestRxFromMessage; the path must match the
     * server route exactly as written.
     */
    @POST("ralvalor/api/v1/system_messages/handle_cta/{messageId}/dismiss")
    fun dismissSystemMessage(@Path("messageId") messageId: String): Completable

    @GET("ralvalor/api/v1/patients/{blinkAccountId}/system_messages/")
    fun getSystemMessages(@Path("blinkAccountId") blinkAccountId: String): Single<SystemMessageResponse>

    /**
     * Setting and reading fulfillment options share one path and differ only by POST versus GET.
     */
    @POST("ralvalor/api/v1/oms/orders/{orderId}/fulfillment_options/")
    fun setFulfillmentOptions(@Path("orderId") orderId: String, @Body fulfillmentOptionBody: SetFulfillmentOptionBody): Completable

    @GET("ralvalor/api/v1/oms/orders/{orderId}/fulfillment_options/")
    fun getFulfillmentOptions(
        @Path("orderId") orderId: String,
    ): Single<FulfillmentOptions>

    @POST("ralvalor/api/v1/oms/orders/{orderId}/items/{itemId}/cancel_item/")
    fun cancelOrderItem(@Path("orderId") orderId: String, @Path("itemId") itemId: String): Completable

    /**
     * Special instructions are sent as a PATCH on the order resource itself rather than on a
     * sub-route.
     */
    @PATCH("ralvalor/api/v1/oms/orders/{orderId}/")
    fun updateSpecialInstructions(@Path("orderId") orderId : String, @Body specialInstructions: SpecialInstructionsPayload) : Completable

    @GET("ralvalor/api/v1/surveys/")
    fun getSurveys(@Query("blink_account_id") blinkAccountId: String): Single<SurveysResponse>

    /**
     * Uses the reveille prefix rather than ralvalor, so it targets a different route tree under
     * the same base URL.
     */
    @GET("reveille/api/v3/prescriptions/")
    fun getV3Prescriptions(@Query("blink_account_id") accountId: String): Single<V3PrescriptionsResponse>

    /**
     * The whole relative path comes from the caller, so this call can reach any route under the
     * base URL. It is passed encoded, so its slashes stay segment separators.
     */
    @GET("{authorization-form-path}")
    fun getAuthorizationForm(@Path("authorization-form-path", encoded = true) authorizationFormPath: String): Single<PatientAuthorizationForm>

    /**
     * A whole-survey update returns the server's decoded response, while the per-question update
     * below returns only success or failure.
     */
    @PUT("ralvalor/api/v1/users/{blink_account_id}/surveys/{template_id}/responses/")
    fun updateSurveyResponse(@Path("blink_account_id") blinkAccountId: String, @Path("template_id") templateId: String, @Body body: UpdateSurveyRequest): Single<UpdateSurveyResponse>

    @PUT("ralvalor/api/v1/users/{blink_account_id}/surveys/{template_id}/questions/{question_id}/responses/")
    fun updateSurveyQuestionResponse(@Path("blink_account_id") blinkAccountId: String, @Path("template_id") templateId: String, @Path("question_id") questionId: String, @Body body: UpdateSurveyQuestionRequest): Completable

    /**
     * GET, PUT and POST share the verify path: the GET checks status by exit token, the PUT
     * submits a code, and the POST verifies the user and returns a decoded result.
     */
    @GET("ralvalor/api/patient/verify/")
    fun getVerificationStatus(@Query("exit_token") exitToken: String): Completable

    @PUT("ralvalor/api/patient/verify/")
    fun verifyCode(@Body verifyCodeBody: VerifyCodeBody): Completable

    /**
     * The exit token is a path segment here with no trailing slash, whereas the status check
     * passes it as a query parameter.
     */
    @POST("ralvalor/api/patient/insurance/{exit_token}")
    fun verifyInsurance(@Path("exit_token") exitToken: String, @Body verifyInsuranceBody: VerifyInsuranceBody ): Completable

    @POST("ralvalor/api/patient/verify/")
    fun verifyUser(@Body verifyUserBody: VerifyUserBody ): Single<VerifyUserResponse>

    @PUT("ralvalor/api/v2/patients/prescriptions/request_price/")
    fun requestPrice(@Body requestPriceBody: RequestPriceBody ): Single<RequestPriceResponse>

    /**
     * Retrofit binds arguments by annotation, so the body coming before the path id has no effect
     * on the request.
     */
    @POST("ralvalor/api/v1/oms/orders/{orderId}/submit/")
    fun submitOrder(@Body payload: PatientAttestationPayloads, @Path("orderId") orderId: String): Single<RalvalorOrder>

    @GET("ralvalor/api/v1/oms/orders/{orderId}/attestations/")
    fun getOrderAttestations(@Path("orderId") orderId: String): Single<PatientAttestations>

    /**
     * Returns an unexecuted Call with the raw body, so the caller must execute or enqueue it and
     * close the ResponseBody after reading the bytes.
     */
    @GET("ralvalor/api/v1/oms/receipts/{orderId}/")
    fun getOrderReceipt(@Path("orderId") orderId: String): Call<ResponseBody>

    /**
     * Lists orders filtered by the patient_account_id query, a different parameter name from the
     * blink_account_id used by other lookups.
     */
    @GET("ralvalor/api/v1/oms/orders/")
    fun getOrders(@Query("patient_account_id") accountId: String): Single<List<RalvalorOrder>>

    /**
     * The fixed query order_type=ralvalor is part of the relative URL, so callers cannot change it.
     */
    @GET("ralvalor/api/v1/patients/{accountId}/open_order/?order_type=ralvalor")
    fun getOpenOrder(@Path("accountId") accountId: String): Single<RalvalorOrder>

    /**
     * Returns the same PrescriptionsResult as getPrescriptions, but looks it up by exit token in
     * the path instead of by account.
     */
    @GET("ralvalor/api/v2/exit_token/prescriptions/{exitToken}/")
    fun getPrescriptionsByExitToken(@Path("exitToken") exitToken: String): Single<PrescriptionsResult>

    @POST("ralvalor/api/v1/system_messages/handle_cta/{messageId}/request_rx")
    fun requestRxFromMessage(@Path("messageId") messageId: String): Single<RequestRxResponse>
}
