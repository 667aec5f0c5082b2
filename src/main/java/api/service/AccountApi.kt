/*
 * Declares, as a Retrofit interface, the HTTP calls for account sign-up and login, verification,
 * passwords, profiles, addresses, wallet, OTP login, lookup searches, payment cards, invites and
 * signature upload. Retrofit builds the implementation at runtime. Each method returns an RxJava
 * Observable, Single or Completable that sends its request only when subscribed. Most replies are
 * wrapped in GenericApiResponse. Some return bare models or a raw string map, and Completable
 * calls report only whether the HTTP call succeeded, dropping the body. Paths are relative, so
 * they are joined to the configured base URL.
 */
package api.service

import com.lanrono.blinkandroid.network.models.GenericApiResponse
import com.lanrono.blinkandroid.network.models.account.AccountResponse
import com.lanrono.blinkandroid.network.models.account.AccountSignUpRequest
import com.lanrono.blinkandroid.network.models.account.AccountUpdateRequest
import com.lanrono.blinkandroid.network.models.account.AddStripeTokenRequest
import com.lanrono.blinkandroid.network.models.account.AddStripeTokenResponse
import com.lanrono.blinkandroid.network.models.account.AllergenSearchResult
import com.lanrono.blinkandroid.network.models.account.CardResponse
import com.lanrono.blinkandroid.network.models.account.ChangePasswordRequest
import com.lanrono.blinkandroid.network.models.account.EmailRequest
import com.lanrono.blinkandroid.network.models.account.GetInviteCodeCopyResponse
import com.lanrono.blinkandroid.network.models.account.GetPaymentMethodsResponse
import com.lanrono.blinkandroid.network.models.account.InviteStatsResponse
import com.lanrono.blinkandroid.network.models.account.LoginRequest
import com.lanrono.blinkandroid.network.models.account.MarkAccountAsRalvalorRequest
import com.lanrono.blinkandroid.network.models.account.MedicalConditionSearchResult
import com.lanrono.blinkandroid.network.models.account.NetworkWalletBalance
import com.lanrono.blinkandroid.network.models.account.PersistSignatureRequest
import com.lanrono.blinkandroid.network.models.account.ResetPasswordRequest
import com.lanrono.blinkandroid.network.models.account.RalvalorAccountSignUpRequest
import com.lanrono.blinkandroid.network.models.account.SettingsResponse
import com.lanrono.blinkandroid.network.models.account.SignatureUploadCredentialsResponse
import com.lanrono.blinkandroid.network.models.account.SimpleMedication
import com.lanrono.blinkandroid.network.models.account.SubscriptionResponse
import com.lanrono.blinkandroid.network.models.account.UpdateAccountRequest
import com.lanrono.blinkandroid.network.models.account.UserPatientProfile
import com.lanrono.blinkandroid.network.models.account.UserResponse
import com.lanrono.blinkandroid.network.models.account.VerifyCodeRequest
import com.lanrono.blinkandroid.network.models.account.VerifyRequest
import com.lanrono.blinkandroid.network.models.account.WalletTransactions
import com.lanrono.blinkandroid.network.models.location.AddressVerificationResult
import com.lanrono.blinkandroid.network.models.location.NetworkAddress
import com.lanrono.blinkandroid.network.models.otp.OtpSendRequest
import com.lanrono.blinkandroid.network.models.otp.OtpToken
import com.lanrono.blinkandroid.network.models.otp.VerificationSendRequest

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AccountApi {

    /**
     * This is the only call here returning an Observable; Retrofit's adapter still emits the
     * single response and then completes, or emits an error.
     */
    @POST("v2/user/account/signup")
    fun signUp(@Body signupReq: AccountSignUpRequest): Observable<GenericApiResponse<AccountResponse>>

    /**
     * Uses its own path and request type, yet yields the same AccountResponse shape as signUp.
     */
    @POST("v2/ralvalor/api/user/account/signup")
    fun signUpRalvalor(@Body signupReq: RalvalorAccountSignUpRequest): Single<GenericApiResponse<AccountResponse>>

    /**
     * Takes no arguments, so the POST carries no request model.
     */
    @POST("v2/user/account/signup/phantom")
    fun signUpPhantom(): Single<GenericApiResponse<AccountResponse>>

    @POST("v3/user/account/login")
    fun login(@Body loginRequest: LoginRequest): Single<GenericApiResponse<UserResponse>>

    /**
     * Shares its path with verifyAccount and is told apart only by PUT versus POST and by its body
     * type.
     */
    @PUT("v2/user/account/verify")
    fun submitVerificationCode(@Body verifyCodeRequest: VerifyCodeRequest): Single<GenericApiResponse<UserResponse>>

    /**
     * The reply is read as a plain string-to-string map rather than a GenericApiResponse, so
     * callers look up its keys directly.
     */
    @POST("v2/user/account/verify")
    fun verifyAccount(@Body verifyRequest: VerifyRequest): Single<Map<String, String>>

    /**
     * resetPassword (PUT) and changePassword (PATCH) hit the same path; as Completables they
     * succeed on a successful HTTP status and ignore any body.
     */
    @PUT("v2/user/account/password")
    fun resetPassword(@Body resetPasswordRequest: ResetPasswordRequest): Completable

    @PATCH("v2/user/account/password")
    fun changePassword(@Body changePasswordRequest: ChangePasswordRequest): Completable

    /**
     * Both updateAccount and updateAccountInfo PATCH v2/user/account. This one discards the reply,
     * while updateAccountInfo returns the AccountResponse from it.
     */
    @PATCH("v2/user/account")
    fun updateAccount(@Body updateAccountRequest: UpdateAccountRequest): Completable

    @PATCH("v2/user/account")
    fun updateAccountInfo(@Body request: AccountUpdateRequest): Single<GenericApiResponse<AccountResponse>>

    @POST("v2/user/patient_profile")
    fun createPatientProfile(@Body profile: UserPatientProfile): Single<GenericApiResponse<UserPatientProfile>>

    @GET("v2/user")
    fun getUser(): Single<GenericApiResponse<UserResponse>>

    @GET("v2/user/patient_profile")
    fun getPatientProfile(): Single<GenericApiResponse<UserPatientProfile>>

    /**
     * Completable: only the success or failure of the call is reported.
     */
    @POST("v2/user/account/logout")
    fun logout(): Completable

    // region address
    @GET("v2/user/account/address")
    fun getShippingAddress(@Query("shipping_default") requestShippingDefault: Boolean): Single<GenericApiResponse<NetworkAddress>>

    /**
     * POSTs the whole NetworkAddress to the same path that getShippingAddress reads with GET. In
     * that GET call, the Boolean flag is sent as shipping_default=true or shipping_default=false.
     */
    @POST("v2/user/account/address")
    fun saveAddress(@Body updateRequest: NetworkAddress): Single<GenericApiResponse<NetworkAddress>>

    // endregion

    @GET("v2/user/wallet")
    fun getWalletBalance(): Single<GenericApiResponse<NetworkWalletBalance>>

    @GET("v2/user/wallet/activity")
    fun getWalletActivity(): Single<GenericApiResponse<WalletTransactions>>

    /**
     * Returns an OtpToken from the send step; verifyLoginOtp posts a VerificationSendRequest to
     * the matching verify path.
     */
    @POST("v2/user/account/otp/login/send")
    fun sendLoginOtp(@Body otpSendRequest: OtpSendRequest): Single<GenericApiResponse<OtpToken>>

    /**
     * Its reply is an AccountResponse, the same type the sign-up calls return.
     */
    @POST("v2/user/account/otp/login/verify")
    fun verifyLoginOtp(@Body verificationSendRequest: VerificationSendRequest ): Single<GenericApiResponse<AccountResponse>>

    /**
     * All three query values are non-null Strings, so each is always sent and URL-encoded by
     * Retrofit. This path lacks the user segment that the other address calls use.
     */
    @GET("v2/account/address/verify")
    fun verifyAddress(@Query(value = "street") street: String,
                      @Query(value = "city") city: String,
                      @Query(value = "state") state: String
    ): Single<GenericApiResponse<AddressVerificationResult>>

    /**
     * The search term is nullable; Retrofit leaves out a null query parameter, so a null query
     * requests plain v2/allergens. searchMedicalConditions and searchMedications below behave the
     * same way.
     */
    @GET("v2/allergens")
    fun searchAllergens(@Query("search") query: String?): Single<GenericApiResponse<AllergenSearchResult>>

    @GET("v2/medical_conditions")
    fun searchMedicalConditions(@Query("search") query: String?): Single<GenericApiResponse<MedicalConditionSearchResult>>

    /**
     * Has no v2 prefix and returns a bare SettingsResponse instead of a GenericApiResponse.
     */
    @GET("settings")
    fun getSettings(): Single<SettingsResponse>

    /**
     * Unlike resetPassword, this call sends only an EmailRequest to an unversioned path.
     */
    @POST("account/password_reset")
    fun requestPasswordReset(@Body emailOnlyRequest: EmailRequest) : Completable

    @GET("v2/drugs/search/category/med_name")
    fun searchMedications(@Query(value = "search") query:String?): Single<GenericApiResponse<List<SimpleMedication>>>

    /**
     * cardId becomes a URL-encoded path segment; the reply is a bare CardResponse.
     */
    @PUT("cards/{cardId}/default")
    fun setDefaultCard(@Path("cardId") cardId: String): Single<CardResponse>

    /**
     * Deletion reports only success or failure, with no body.
     */
    @DELETE("cards/{cardId}")
    fun deleteCard(@Path("cardId") cardId: String): Completable

    @GET("v2/subscription")
    fun getSubscription(): Single<SubscriptionResponse>

    /**
     * owning_partner is a non-null String, so the query parameter is always present.
     */
    @GET("cards")
    fun getPaymentMethods(@Query("owning_partner") owningPartner: String): Single<GetPaymentMethodsResponse>

    @POST("cards")
    fun addStripeToken(@Body addStripeTokenRequest: AddStripeTokenRequest): Single<AddStripeTokenResponse>

    @PUT("ralvalor/api/map_exit_token?onboarding_source=mobile")
    fun markAccountAsRalvalor(@Body markAccountAsRalvalorReq: MarkAccountAsRalvalorRequest): Completable

    @GET("invites/invite_code/{inviteCode}")
    fun getInviteCodeCopy(@Path("inviteCode") inviteCode: String): Single<GetInviteCodeCopyResponse>

    @GET("invites/stats")
    fun getInviteStats(): Single<InviteStatsResponse>

    /**
     * The trailing slash is part of the path and is sent as written.
     */
    @PUT("patient-service/external/signature/")
    fun persistSignature(@Body persistSignatureRequest: PersistSignatureRequest): Completable

    @GET("patient-service/external/signature/upload_credentials/")
    fun getSignatureUploadCredentials(): Single<SignatureUploadCredentialsResponse>

    @Multipart
    @POST
    fun uploadSignature(@Url url: String,
                        @Part key: MultipartBody.Part,
                        @Part xAmzAlgorithm: MultipartBody.Part,
                        @Part xAmzCredential: MultipartBody.Part,
                        @Part xAmzDate: MultipartBody.Part,
                        @Part xAmzSecurityToken: MultipartBody.Part,
                        @Part policy: MultipartBody.Part,
                        @Part xAmzSignature: MultipartBody.Part,
                        @Part signaturePng: MultipartBody.Part): Completable

}
