/*
 * Serves as the app's account layer: it sends login, sign-up, verification, profile, wallet,
 * search and settings calls through AccountApi, converts the responses into domain types, and
 * saves users and sessions in BlinkUserDataStore. Most auth flows follow one path: unwrap the
 * response, convert it to a User or UserSession, record tracking, save it, then save a session
 * timestamp and call subscribeToUserEvents. subscribeToUserEvents feeds the store's user and event
 * streams into two BehaviorSubjects, and getCurrentUser, getUserUpdates and getUserEventStream
 * read from those subjects. initialize must run at startup so that stored tokens reach
 * BlinkSession and a user is loaded, created as a guest, or fetched. Logout clears local state,
 * emits a reset event, creates a guest and fetches settings again.
 */
package account

import api.service.AccountApi
import c7.BlinkUserDataStore
import com.lanrono.blinkandroid.network.models.account.AccountResponse
import com.lanrono.blinkandroid.network.models.account.AccountSignUpRequest
import com.lanrono.blinkandroid.network.models.account.AccountUpdateRequest
import com.lanrono.blinkandroid.network.models.account.AllergenSearchResult
import com.lanrono.blinkandroid.network.models.account.ChangePasswordRequest
import com.lanrono.blinkandroid.network.models.account.EmailRequest
import com.lanrono.blinkandroid.network.models.account.GetInviteCodeCopyResponse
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
import com.lanrono.blinkandroid.persistence.database.errors.UserNotFoundException
import f4.Allergen
import f4.MedicalCondition
import f4.PatientProfile
import f4.SimpleDrug
import h4.PaymentProfile
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import l4.User
import l4.UserEvent
import m4.WalletActivity
import m4.WalletBalance
import logging.Logger
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import t6.BlinkSession
import u3.AddressConverter
import u3.AllergyConverter
import u3.MedicalConditionConverter
import u3.PatientProfileConverter
import u3.SimpleDrugConverter
import u3.UserAccountConverter
import u3.UserConverter
import u3.UserSession
import u3.WalletConverter
import v3.Address
import tracking.CreateAccountTracker
import tracking.TrackingUtils
import x4.toSeconds
import x6.ResponseUnwrapper
import y6.Gender
import java.io.File
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountRepositoryImpl @Inject constructor(
        private val accountApiService: AccountApi,
        private val blinkUserData: BlinkUserDataStore,
        private val blinkSession: BlinkSession,
        private val userConverter: UserConverter,
        private val userAccountConverter: UserAccountConverter,
        private val addressConverter: AddressConverter,
        private val patientProfileConverter: PatientProfileConverter,
        private val simpleDrugConverter: SimpleDrugConverter,
        private val medicalConditionConverter: MedicalConditionConverter,
        private val allergyConverter: AllergyConverter,
        private val walletConverter: WalletConverter,
        private val trackingUtils: TrackingUtils,
        private val createAccountTracker: CreateAccountTracker
) : AccountRepository {

    /**
     * Holds the subscriptions started by initialize, including the refreshUser fallback, so they
     * live as long as this singleton.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the latest User from onUserLoaded or from the store's userStream. Its value is null
     * until the first emission, so getCurrentUser and the methods built on it return null or false
     * until then.
     */
    private val userSubject = BehaviorSubject.create<User>()
    private val userObservable: Observable<User> = userSubject
    /**
     * Holds the latest UserEvent from the store's eventStream, or the reset event pushed by
     * resetSession. getLatestUserEvent reads its value directly.
     */
    private val eventSubject: BehaviorSubject<UserEvent> = BehaviorSubject.create()
    private val eventObservable: Observable<UserEvent> = eventSubject
    /**
     * Kept in memory only and changed only by setSignedIn. It starts as false in every process,
     * and nothing in the login flows sets it.
     */
    private var loggedIn: Boolean = false
    /**
     * Subscriptions from subscribeToUserEvents. Each call replaces them, and resetSession disposes
     * only the events one.
     */
    private var userStreamDisposable: Disposable? = null
    private var userEventsDisposable: Disposable? = null

    override fun getUuid(): String {
        return blinkUserData.getUuid()
    }

    override fun getAccessToken(): String? {
        return blinkUserData.getAccessToken()
    }

    /**
     * Only observeOn is applied, so the API call subscribes on the subscriber's thread, and only
     * completion or error is delivered on the io scheduler.
     */
    override fun persistSignature(persistSignatureRequest: PersistSignatureRequest): Completable {
        return accountApiService.persistSignature(persistSignatureRequest)
                .observeOn(Schedulers.io())
    }

    /**
     * The result is cast straight to OtpToken without ResponseUnwrapper, so a null result or one
     * of another type throws inside map and fails the Single.
     */
    override fun requestOtp(mobileNumber: String): Single<OtpToken> {
        return accountApiService.sendLoginOtp(OtpSendRequest(mobileNumber))
                .subscribeOn(Schedulers.io())
                .map { response -> response.result as OtpToken }
    }

    override fun getUserRole(): Int {
        return blinkUserData.getUserRole()
    }

    /**
     * True only when a user is loaded, its isPrimary is exactly true, and the store does not
     * report a local sign-out. Before any user is loaded this returns false, so isInactive returns
     * true.
     */
    override fun isPrimaryUser(): Boolean {
        return getCurrentUser()?.isPrimary == true && !blinkUserData.isSignedOutLocally()
    }

    override fun getUserUpdates(): Observable<User> {
        return userObservable
    }

    override fun requestPasswordReset(emailAddress: String): Completable {
        return accountApiService.requestPasswordReset(EmailRequest(emailAddress))
                .observeOn(Schedulers.io())
    }

    override fun isFirstLogin(): Boolean {
        return blinkUserData.isFirstLogin()
    }

    /**
     * Runs fetch, unwrap, handleSessionUser, save and onUserQueryComplete in that order. Because
     * of observeOn, the map steps and the save run on the io scheduler. The timestamp and the
     * resubscription happen only after the save completes.
     */
    override fun refreshUser(): Completable {
        return accountApiService.getUser()
                .observeOn(Schedulers.io())
                .map { response -> ResponseUnwrapper.unwrap(response) }
                .map(this::handleSessionUser)
                .flatMapCompletable(this::persistUserQuery)
                .doOnComplete(this::onUserQueryComplete)
    }

    /**
     * onVerifySuccess waits for the save inside map, so the Single emits only after the user and
     * session are stored. A failed save becomes the Single's error.
     */
    override fun verifyCode(code: String?, transactionId: String?): Single<UserSession> =
            accountApiService.submitVerificationCode(VerifyCodeRequest(code, transactionId))
                    .observeOn(Schedulers.io())
                    .map { response -> ResponseUnwrapper.unwrap(response) }
                    .map(this::handleUserResponse)
                    .map(this::onVerifySuccess)

    override fun isSignedIn(): Boolean {
        return loggedIn
    }

    /**
     * Unlike login, the completion hook here subscribes to the store streams and tracks the
     * sign-up, but it saves no session timestamp.
     */
    override fun signUp(email: String?,
                        password: String?,
                        invitedUserCode: String?,
                        acceptsAgreements: Boolean?,
                        rememberDevice: Boolean?): Completable {
        val signUpRequest = AccountSignUpRequest().apply {
            this.email = email
            this.password = password
            this.invitedUserCode = invitedUserCode
            this.acceptsAgreements = acceptsAgreements
            this.rememberDevice = rememberDevice
        }

        return accountApiService.signUp(signUpRequest)
                .subscribeOn(Schedulers.io())
                .map { response -> ResponseUnwrapper.unwrap(response) }
                .flatMapCompletable(this::onSignUpAccount)
                .doOnComplete(this::onSignUpFinished)
    }

    override fun login(code: String?,
                       email: String?,
                       password: String?,
                       transactionId: String?,
                       rememberDevice: Boolean): Completable {
        val loginRequest = LoginRequest(
                code?.trim(),
                transactionId?.trim(),
                email?.trim(),
                password?.trim(),
                rememberDevice)

        return accountApiService.login(loginRequest)
                .subscribeOn(Schedulers.io())
                .map { response -> ResponseUnwrapper.unwrap(response) }
                .map(this::handleLoginUserResponse)
                .flatMapCompletable(this::onLoginSuccess)
                .doOnComplete(this::onLoginComplete)
    }

    override fun getNetworkAddresses(): Single<Address> =
        accountApiService.getShippingAddress(true)
                .observeOn(Schedulers.io())
                .map { response -> ResponseUnwrapper.unwrap(response) }
                .map(this::toAddress)

    /**
     * Arguments are passed to ResetPasswordRequest with the token first, which is a different
     * order from this method's parameters.
     */
    override fun resetPassword(newPassword: String?, confirmNewPassword: String?, token: String?): Completable =
            accountApiService.resetPassword(ResetPasswordRequest(token, newPassword, confirmNewPassword))
                    .observeOn(Schedulers.io())

    override fun setSignedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }

    override fun setRememberMe(rememberMe: Boolean) {
        blinkUserData.setRememberMe(rememberMe)
    }

    /**
     * accountToUser merges the response with the current user only when the user ids match. The
     * result is tracked as verified and saved, and then the timestamp, resubscription and sign-up
     * tracking run.
     */
    override fun signUpRalvalor(email: String?,
                               password: String?,
                               skipEmail: Boolean?,
                               acceptsAgreements: Boolean?,
                               rememberMe: Boolean?): Completable =
            accountApiService.signUpRalvalor(RalvalorAccountSignUpRequest(
                    email,
                    password,
                    skipEmail,
                    acceptsAgreements,
                    rememberMe))
                    .subscribeOn(Schedulers.io())
                    .map { response -> ResponseUnwrapper.unwrap(response) }
                    .map(this::accountToUser)
                    .flatMapCompletable(this::trackRalvalorAccount)
                    .doOnComplete(this::onRalvalorSignUpComplete)

    /**
     * Builds the whole request when this method is called, so storedMedInfoOptIn reflects the
     * store at call time, not at subscription. On success, onAccountUpdated converts, tracks and
     * saves the returned account.
     */
    override fun updateAccount(email: String?,
                               password: String?,
                               firstName: String?,
                               lastName: String?,
                               gender: String?,
                               dob: String?,
                               mobileNumber: String?,
                               zipCode: String?,
                               smsOptIn: Boolean?,
                               medInfoOptIn: Boolean?,
                               sendCreateAccountEvent: Boolean): Completable =
            accountApiService.updateAccountInfo(AccountUpdateRequest().apply {
                this.email = email
                this.password = password
                this.firstName = firstName
                this.lastName = lastName
                this.dob = dob
                this.mobileNumber = mobileNumber
                this.zipCode = zipCode
                this.smsOptIn = smsOptIn
                this.medInfoOptIn = medInfoOptIn
                // The qualified this calls the repository's method instead of resolving against
                // the request, which is the receiver inside apply.
                this.storedMedInfoOptIn = this@AccountRepositoryImpl.isMedInfoOptedIn()
                // Gender is matched without regard to case, so "male" and "Male" both map to MALE.
                // Any other value, or null, leaves the request's gender unset. Locale.US keeps the
                // case mapping the same on devices with other default locales.
                when (gender?.toUpperCase(Locale.US)) {
                    Gender.MALE.name.toUpperCase(Locale.US) -> this.gender = Gender.MALE
                    Gender.FEMALE.name.toUpperCase(Locale.US) -> this.gender = Gender.FEMALE
                }
            })
                    .subscribeOn(Schedulers.io())
                    .map { response -> ResponseUnwrapper.unwrap(response) }
                    .flatMapCompletable { userAccount -> onAccountUpdated(userAccount, sendCreateAccountEvent) }

    /**
     * True only while no user is loaded but the store still holds a pending user.
     */
    override fun hasPendingUser(): Boolean {
        return getCurrentUser() == null && blinkUserData.getPendingUser() != null
    }

    /**
     * Returns null until an event has been emitted or resetSession has run.
     */
    override fun getLatestUserEvent(): UserEvent? = eventSubject.value

    /**
     * The name joins only the non-null parts, so first "Ann" with a null last name gives "Ann",
     * and two nulls give "". Returns null when no user is loaded.
     */
    override fun getBlinkCard(): user.BlinkCard? = getCurrentUser()?.let {
        user.BlinkCard(listOfNotNull(it.firstName, it.lastName).joinToString(" "), it.memberId, user.BlinkCard.BIN, user.BlinkCard.PCN, user.BlinkCard.GROUP)
    }

    /**
     * Negation of isPrimaryUser, so a missing user, a non-primary user or a local sign-out all
     * count as inactive.
     */
    override fun isInactive(): Boolean = !isPrimaryUser()

    /**
     * The response is read as a map. A missing or null "transaction_id" yields "", and a
     * non-String value makes the cast throw and fails the Single.
     */
    override fun sendVerification(authType: String?, uuid: String?, contact: String?): Single<String> =
            accountApiService.verifyAccount(VerifyRequest(authType, uuid, contact))
                    .observeOn(Schedulers.io())
                    .map { response -> response.extractTransactionId() }

    override fun updatePreferences(smsOptIn: Boolean, medInfoOptIn: Boolean): Completable =
            accountApiService.updateAccount(UpdateAccountRequest(smsOptIn, medInfoOptIn))
                    .observeOn(Schedulers.io())

    /**
     * The address is converted to its network form before sending. The saved address the server
     * returns is converted back.
     */
    override fun saveAddress(address: Address): Single<Address> =
            accountApiService.saveAddress(addressConverter.toNetworkAddress(address))
                    .observeOn(Schedulers.io())
                    .map { response -> ResponseUnwrapper.unwrap(response) }
                    .map(this::toAddress)

    /**
     * Completable.defer delays building the parts until subscription, so a failing !! becomes an
     * error on the returned Completable instead of an exception thrown by this call.
     */
    override fun uploadSignature(uploadCredentials: SignatureUploadCredentialsResponse?,
                                 signaturePngFile: File?): Completable {
        // AccountApi takes every part as non-null, so a missing url, field or file fails the
        // returned Completable. The names are the form fields of an S3 presigned POST.
        return Completable.defer { accountApiService.uploadSignature(
                uploadCredentials?.url!!,
                uploadCredentials?.fields?.key
                        !!.let { part -> MultipartBody.Part.createFormData("key", part) },
                uploadCredentials?.fields?.algorithm
                        !!.let { part -> MultipartBody.Part.createFormData("x-amz-algorithm", part) },
                uploadCredentials?.fields?.credential
                        !!.let { part -> MultipartBody.Part.createFormData("x-amz-credential", part) },
                uploadCredentials?.fields?.date
                        !!.let { part -> MultipartBody.Part.createFormData("x-amz-date", part) },
                uploadCredentials?.fields?.securityToken
                        !!.let { part -> MultipartBody.Part.createFormData("x-amz-security-token", part) },
                uploadCredentials?.fields?.policy
                        !!.let { part -> MultipartBody.Part.createFormData("policy", part) },
                uploadCredentials?.fields?.signature
                        !!.let { part -> MultipartBody.Part.createFormData("x-amz-signature", part) },
                signaturePngFile!!.let { file ->
                    MultipartBody.Part.createFormData(
                            "file",
                            file.name,
                            file.asRequestBody())
                }) }
                .observeOn(Schedulers.io())
    }

    override fun getLastSeenVersion(): Int = blinkUserData.getLastSeenVersion()

    override fun setLastSeenVersion(version: Int) {
        blinkUserData.setLastSeenVersion(version)
    }

    /**
     * Restores the tracking session id, only when one is stored, and both tokens into BlinkSession
     * before the user load or any fallback request below starts.
     */
    override fun initialize() {
        blinkUserData.getSessionId()?.let(trackingUtils::setSessionId)
        blinkSession.setSessionToken(blinkUserData.getSessionToken())
        blinkSession.setRefreshToken(blinkUserData.getRefreshToken())

        // On success, onUserLoaded only pushes the stored user into userSubject and does not
        // subscribe to the store's streams. UserNotFoundException switches to guest creation. Any
        // other load error, or a failed guest creation, falls through to the refreshUser fallback,
        // and an error there is only logged.
        disposables.add(blinkUserData.getUser()
                .doOnSuccess(this::onUserLoaded)
                .ignoreElement()
                .onErrorResumeNext { throwable: Throwable ->
                    if (throwable is UserNotFoundException) {
                        createGuestUser()
                    } else {
                        Completable.error(throwable)
                    }
                }
                .subscribeBy(onError = {
                    // Falls back to fetching the user from the backend
                    disposables.add(refreshUser()
                            .subscribeBy(onError = { Logger.logMessage("Error loading user") }))
                }))
    }

    /**
     * The current user is passed to the converter only when its userId equals the response's. With
     * current id "42" and response id "43", the converter receives null. With no current user, it
     * also receives null.
     */
    private fun accountToUser(account: AccountResponse): User {
        return userAccountConverter.convert(
                account,
                getCurrentUser().takeIf { account.userId == it?.userId })
    }

    /**
     * Returns null both when no user is loaded and when the user's flag is null.
     */
    override fun getUserFlag(): Boolean? {
        return getCurrentUser()?.flag
    }

    override fun getUserId(): String {
        return blinkUserData.getUserId()
    }

    override fun getWalletTransactions(): Single<List<WalletActivity>> {
        return accountApiService.getWalletActivity()
                .observeOn(Schedulers.io())
                .map { response -> ResponseUnwrapper.unwrap(response) }
                .map(this::toWalletActivity)
    }

    /**
     * Reads the subject's latest value synchronously. This is null before the first user arrives.
     */
    override fun getCurrentUser(): User? {
        return userSubject.value
    }

    /**
     * Writes to the store inside map, so the writes happen only when the Single is subscribed and
     * succeeds. Missing settings clear the pharmacy, language and time zone to null and set
     * marketing opt-in to false. The response is returned unchanged.
     */
    override fun getSettings(): Single<SettingsResponse> {
        return accountApiService.getSettings()
                .subscribeOn(Schedulers.io())
                .map { settingsResponse ->
                    settingsResponse.settings?.let { settings ->
                        blinkUserData.setPreferredPharmacy(settings.preferredPharmacy)
                        blinkUserData.setPreferredLanguage(settings.preferredLanguage)
                        blinkUserData.setTimeZone(settings.timeZone)
                        blinkUserData.setMarketingOptIn(settings.marketingOptIn)
                    } ?: run {
                        blinkUserData.setPreferredPharmacy(null)
                        blinkUserData.setPreferredLanguage(null)
                        blinkUserData.setTimeZone(null)
                        blinkUserData.setMarketingOptIn(false)
                    }

                    settingsResponse
                }
    }

    /**
     * Drops the settings value so logout can chain it with andThen.
     */
    private fun getSettingsCompletable(): Completable {
        return getSettings().ignoreElement()
    }

    override fun getPatientProfile(): Single<PatientProfile> {
        return accountApiService.getPatientProfile()
                .subscribeOn(Schedulers.io())
                .map { response -> ResponseUnwrapper.unwrap(response) }
                .map(this::toPatientProfile)
    }

    /**
     * With a user loaded, this is true exactly when that user is not a guest. Without one, it is
     * true only when the pending user is neither null nor blank, so a pending "" gives false.
     * Callers use the result as the logged-in state for tracking.
     */
    override fun shouldRefreshUser(): Boolean {
        return getCurrentUser()?.let { !it.isGuest }
                ?: !blinkUserData.getPendingUser().isNullOrBlank()
    }

    /**
     * Local state is reset only after the server logout completes, so a failed server call leaves
     * the local user and session as they were. Guest creation and the settings refresh follow in
     * that order, and either can still fail the Completable after the reset.
     */
    override fun logout(): Completable {
        return accountApiService.logout()
                .observeOn(Schedulers.io())
                .doOnComplete(this::onLogoutStart)
                .andThen(createGuestUser())
                .andThen(getSettingsCompletable())
    }

    override fun changePassword(oldPassword: String?, newPassword: String?): Completable =
            accountApiService.changePassword(ChangePasswordRequest(oldPassword, newPassword))
                    .observeOn(Schedulers.io())

    override fun setAttemptCount(attemptCount: Int) {
        blinkUserData.setAttemptCount(attemptCount)
    }

    override fun getUserEventStream(): Observable<UserEvent> {
        return eventObservable
    }

    override fun getSignatureCredentials(): Single<SignatureUploadCredentialsResponse> {
        return accountApiService.getSignatureUploadCredentials().observeOn(Schedulers.io())
    }

    override fun searchAllergens(query: String): Single<List<Allergen>> {
        return accountApiService.searchAllergens(query)
                .observeOn(Schedulers.io())
                .map { response -> ResponseUnwrapper.unwrap(response) }
                .map(this::toAllergies)
    }

    override fun setSessionId(sessionId: String?) {
        blinkUserData.setSessionId(sessionId)
    }

    /**
     * Only street, city and state are sent. The verification result is converted into a list of
     * candidate addresses.
     */
    override fun verifyAddress(address: Address): Single<List<Address>> =
            accountApiService.verifyAddress(address.street, address.city, address.state)
                    .observeOn(Schedulers.io())
                    .map { response -> ResponseUnwrapper.unwrap(response) }
                    .map(this::toAddressList)

    override fun markAsRalvalor(exitToken: String?): Completable =
            accountApiService.markAccountAsRalvalor(MarkAccountAsRalvalorRequest(exitToken))
                    .observeOn(Schedulers.io())

    override fun isRememberDevice(): Boolean {
        return blinkUserData.isRememberDevice()
    }

    override fun getLastLoginTime(): Boolean? {
        return blinkUserData.getLastLoginTime()
    }

    override fun clearUser() {
        blinkUserData.clearUser()
    }

    override fun setTermsAccepted(accepted: Boolean) {
        blinkUserData.setTermsAccepted(accepted)
    }

    /**
     * Saves only the converted user, not a session or event, and then saves the timestamp and
     * subscribes to the store streams.
     */
    override fun verifyOtp(code: String, otpId: String, phoneNumber: String): Completable =
            accountApiService.verifyLoginOtp(VerificationSendRequest(phoneNumber, code, otpId))
                    .subscribeOn(Schedulers.io())
                    .map { response -> ResponseUnwrapper.unwrap(response) }
                    .map(this::accountToUser)
                    .flatMapCompletable(blinkUserData::saveUser)
                    .doOnComplete(this::onVerificationComplete)

    /**
     * Unwraps the network balance and converts it to the domain WalletBalance through
     * walletConverter.
     */
    override fun getWalletBalance(): Single<WalletBalance> {
        return accountApiService.getWalletBalance()
                .observeOn(Schedulers.io())
                .map { response -> ResponseUnwrapper.unwrap(response) }
                .map(this::toWalletBalance)
    }

    override fun getInviteCodeCopy(code: String): Single<GetInviteCodeCopyResponse> =
            accountApiService.getInviteCodeCopy(code)
                    .observeOn(Schedulers.io())

    override fun setNotifications(showNotifications: Boolean) {
        blinkUserData.setNotifications(showNotifications)
    }

    override fun getPaymentProfile(): PaymentProfile? {
        return getCurrentUser()?.paymentProfile
    }

    override fun getDeviceId(): String {
        return blinkUserData.getDeviceId()
    }

    /**
     * Sends the same trimmed request as login but emits the UserSession. onSessionVerified waits
     * for the save inside map, so the timestamp and the stream subscription are in place before
     * the Single emits.
     */
    override fun loginAndRefresh(code: String?, email: String?, password: String?, transactionId: String?, rememberDevice: Boolean): Single<UserSession> {
        val loginRequest = LoginRequest(
                code?.trim(),
                transactionId?.trim(),
                email?.trim(),
                password?.trim(),
                rememberDevice)

        return accountApiService.login(loginRequest)
                .subscribeOn(Schedulers.io())
                .map { response -> ResponseUnwrapper.unwrap(response) }
                .map(this::handleSessionUser)
                .map(this::onSessionVerified)
    }

    override fun setAuthToken(authToken: String?) {
        blinkUserData.setAuthToken(authToken)
    }

    override fun hasAcceptedAgreements(): Boolean {
        return blinkUserData.hasAcceptedAgreements()
    }

    override fun isSmsOptedIn(): Boolean {
        return blinkUserData.isSmsOptedIn()
    }

    override fun isMedInfoOptedIn(): Boolean {
        return blinkUserData.isMedInfoOptedIn()
    }

    override fun searchMedicalConditions(query: String): Single<List<MedicalCondition>> =
            accountApiService.searchMedicalConditions(query)
                    .observeOn(Schedulers.io())
                    .map { response -> ResponseUnwrapper.unwrap(response) }
                    .map(this::toMedicalConditions)

    /**
     * Sends the converted profile through createPatientProfile, whatever the server has already
     * stored, and converts the returned profile back to the domain type.
     */
    override fun updatePatientProfile(patientProfile: PatientProfile): Single<PatientProfile> =
            accountApiService.createPatientProfile(
                    patientProfileConverter.toUserPatientProfile(patientProfile))
                    .observeOn(Schedulers.io())
                    .map { response -> ResponseUnwrapper.unwrap(response) }
                    .map(this::toPatientProfile)

    override fun getUserName(): String {
        return blinkUserData.getUserName()
    }

    override fun getSubscription(): Single<SubscriptionResponse> {
        return accountApiService.getSubscription().observeOn(Schedulers.io())
    }

    /**
     * The unwrapped body is handed on as a List<*>; the element types are left to
     * simpleDrugConverter.
     */
    override fun searchSimpleDrugs(query: String): Single<List<SimpleDrug>> {
        return accountApiService.searchMedications(query)
                .observeOn(Schedulers.io())
                .map { response -> ResponseUnwrapper.unwrap(response) }
                .map(this::toSimpleDrugs)
    }

    override fun getInviteStats(): Single<InviteStatsResponse> =
            accountApiService.getInviteStats()
                    .observeOn(Schedulers.io())

    override fun setInviteCode(code: String) {
        blinkUserData.setInviteCode(code)
    }

    override fun setRalvalorFlag(isRalvalorAccount: Boolean) {
        blinkUserData.setRalvalorFlag(isRalvalorAccount)
    }

    /**
     * Inverts the argument: passing true stores a false flag, and passing false stores true.
     */
    override fun switchExperience(toEcomm: Boolean) = setRalvalorFlag(!toEcomm)

    /**
     * Used by initialize when no stored user exists and by logout. The account is converted,
     * tracked as created with its guest flag, and saved, and then onSessionStarted saves the
     * timestamp and subscribes to the store streams.
     */
    fun createGuestUser(): Completable {
        return accountApiService.signUpPhantom()
                .subscribeOn(Schedulers.io())
                .map { response -> ResponseUnwrapper.unwrap(response) }
                .map(this::accountToUser)
                .flatMapCompletable(this::trackGuestAccount)
                .doOnComplete(this::onSessionStarted)
    }

    // ***********************************
    // *********** Internals *************
    // ***********************************

    /**
     * Responsible for updating the current user if there are any changes
     * and subsequently all of the subscribers
     */
    private fun subscribeToUserEvents() {
        // Old subscriptions are disposed before new ones are made, so repeated login or refresh
        // flows do not stack several feeds into the same subjects. A stream error is only logged
        // and ends that feed. The subjects themselves never complete, so their observers survive
        // each resubscription.
        if (userStreamDisposable?.isDisposed == false) {
            userStreamDisposable?.dispose()
        }
        if (userEventsDisposable != null) {
            userEventsDisposable?.dispose()
        }
        userStreamDisposable = blinkUserData.userStream.subscribeBy(
            onError = { Logger.logError(it) },
            onNext = { userSubject.onNext(it) })

        userEventsDisposable = blinkUserData.eventStream.subscribeBy(
            onError = { Logger.logError(it) },
            onNext = { eventSubject.onNext(it) })
    }

    /**
     * Copies BlinkSession's current timestamp into the store. Each completion hook calls this
     * before subscribeToUserEvents.
     */
    private fun saveSessionTimestamp() {
        blinkUserData.setSessionTimestamp(blinkSession.getSessionTimestamp())
    }

    /**
     * The backend session id goes to both the store and tracking only when the response carries
     * one. A response without a session still converts to a UserSession. handleLoginUserResponse
     * and handleSessionUser take the same steps.
     */
    private fun handleUserResponse(userResponse: UserResponse): UserSession {
        if (userResponse.session?.sessionId != null) {
            blinkUserData.storeBackendSessionId(userResponse.session!!.sessionId!!)
            trackingUtils.setSessionId(userResponse.session!!.sessionId!!)
        }
        return userConverter.convert(userResponse)
    }

    /**
     * A missing date of birth is tracked as -1 seconds, and its toString gives "null".
     */
    private fun onVerifySuccess(userSession: UserSession): UserSession {
        val user = userSession.user
        trackingUtils.trackUserSession(
                user.userId,
                user.firstName,
                user.lastName,
                user.dateOfBirth?.toSeconds() ?: -1,
                user.dateOfBirth.toString())
        // blockingAwait holds the io thread that runs this map until the save finishes, and
        // rethrows a save error so that it fails the Single before the timestamp or subscription
        // steps run.
        blinkUserData.saveUserAndSession(userSession.user, userSession.event).blockingAwait()
        saveSessionTimestamp()
        subscribeToUserEvents()
        return userSession
    }

    private fun onSessionStarted() {
        saveSessionTimestamp()
        subscribeToUserEvents()
        // Reached only after the guest user has been saved, because it runs in doOnComplete.
        trackingUtils.trackEvent("Session Started")
    }

    private fun toAddress(networkAddress: NetworkAddress) = addressConverter.convert(networkAddress)

    private fun toAddressList(networkAddresses: AddressVerificationResult) = addressConverter.convertList(networkAddresses)

    /**
     * Returns "" when the key is absent or null.
     */
    private fun Map<*, *>.extractTransactionId() = this["transaction_id"] as String? ?: ""

    private fun toPatientProfile(patientProfile: UserPatientProfile) = patientProfileConverter.convert(patientProfile)

    private fun toWalletActivity(walletTransactionsResponse: WalletTransactions) =
            walletConverter.convertList(walletTransactionsResponse)

    private fun toWalletBalance(walletBalanceResponse: NetworkWalletBalance) =
            walletConverter.convert(walletBalanceResponse)

    /**
     * The user is pushed first so that shouldRefreshUser, which reads userSubject, sees the loaded
     * user.
     */
    private fun onUserLoaded(user: User) {
        userSubject.onNext(user)
        trackingUtils.updateLoggedInState(shouldRefreshUser())
    }

    private fun handleLoginUserResponse(userResponse: UserResponse): UserSession {
        if (userResponse.session?.sessionId != null) {
            blinkUserData.storeBackendSessionId(userResponse.session!!.sessionId!!)
            trackingUtils.setSessionId(userResponse.session!!.sessionId!!)
        }
        return userConverter.convert(userResponse)
    }

    /**
     * updateLoggedInState runs before the new session is saved, so it reads whichever user was
     * current before this login. The returned save is what flatMapCompletable waits on before
     * onLoginComplete.
     */
    private fun onLoginSuccess(userSession: UserSession): Completable {
        trackingUtils.updateLoggedInState(shouldRefreshUser())
        val user = userSession.user
        trackingUtils.trackUserSession(
                user.userId,
                user.firstName,
                user.lastName,
                user.dateOfBirth?.toSeconds() ?: -1,
                user.dateOfBirth.toString())
        return blinkUserData.saveUserAndSession(userSession.user, userSession.event)
    }

    /**
     * Runs only after the save from onLoginSuccess completes, so subscribing then replays the
     * freshly stored user.
     */
    private fun onLoginComplete() {
        saveSessionTimestamp()
        subscribeToUserEvents()
    }

    /**
     * The creation is tracked before the save is subscribed, so it is recorded even if the save
     * later fails.
     */
    private fun trackGuestAccount(user: User): Completable {
        createAccountTracker.trackAccountCreated(user.userId, user.isGuest)
        return blinkUserData.saveUser(user)
    }

    /**
     * Records the account as verified, not as created, and then returns the save for
     * flatMapCompletable to wait on.
     */
    private fun trackRalvalorAccount(user: User): Completable {
        createAccountTracker.trackAccountVerified(user.userId)
        return blinkUserData.saveUser(user)
    }

    /**
     * When trackCreateAccountEvent is false, takeIf returns null and no creation is tracked. The
     * converted user is tracked and saved either way.
     */
    private fun onAccountUpdated(userAccount: AccountResponse,
                                 trackCreateAccountEvent: Boolean): Completable {
        createAccountTracker.takeIf { trackCreateAccountEvent }
                ?.trackAccountCreated(userAccount.userId, userAccount.isGuest)
        val user = accountToUser(userAccount)
        trackingUtils.trackUserSession(
                user.userId,
                user.firstName,
                user.lastName,
                user.dateOfBirth?.toSeconds() ?: -1,
                user.dateOfBirth.toString())
        return blinkUserData.saveUser(user)
    }

    private fun toAllergies(allergenSearchResult: AllergenSearchResult) =
            allergyConverter.convert(allergenSearchResult)

    /**
     * Hands the raw list to simpleDrugConverter, which maps its elements to SimpleDrug values.
     */
    private fun toSimpleDrugs(simpleDrugs: List<*>) = simpleDrugConverter.convert(simpleDrugs)

    private fun handleSessionUser(userResponse: UserResponse): UserSession {
        if (userResponse.session?.sessionId != null) {
            blinkUserData.storeBackendSessionId(userResponse.session!!.sessionId!!)
            trackingUtils.setSessionId(userResponse.session!!.sessionId!!)
        }
        return userConverter.convert(userResponse)
    }

    /**
     * The same steps as onVerifySuccess, plus the logged-in tracking update, which runs before the
     * save and so reflects the previous user.
     */
    private fun onSessionVerified(userSession: UserSession): UserSession {
        trackingUtils.updateLoggedInState(shouldRefreshUser())
        val user = userSession.user
        trackingUtils.trackUserSession(
                user.userId,
                user.firstName,
                user.lastName,
                user.dateOfBirth?.toSeconds() ?: -1,
                user.dateOfBirth.toString())
        blinkUserData.saveUserAndSession(userSession.user, userSession.event).blockingAwait()
        saveSessionTimestamp()
        subscribeToUserEvents()
        return userSession
    }

    /**
     * Returns the save so that flatMapCompletable holds onUserQueryComplete until the user and
     * event are stored.
     */
    private fun persistUserQuery(user: UserSession): Completable {
        return blinkUserData.saveUserAndSession(user.user, user.event)
    }

    private fun onUserQueryComplete() {
        saveSessionTimestamp()
        subscribeToUserEvents()
    }

    private fun onVerificationComplete() {
        saveSessionTimestamp()
        subscribeToUserEvents()
    }

    /**
     * Subscribes and tracks the completed sign-up without saving a session timestamp.
     */
    private fun onSignUpFinished() {
        subscribeToUserEvents()
        trackingUtils.trackSignUpCompleted(isNewAccount = true)
    }

    private fun onRalvalorSignUpComplete() {
        saveSessionTimestamp()
        subscribeToUserEvents()
        trackingUtils.trackSignUpCompleted(isNewAccount = true)
    }

    /**
     * No event comes back from sign-up, so a UserEvent with objectType "-1" and isReset false is
     * saved with the user. resetSession pushes the same objectType with isReset true.
     */
    private fun onSignUpAccount(userAccount: AccountResponse): Completable {
        val user = accountToUser(userAccount)
        trackingUtils.trackUserSession(
                user.userId,
                user.firstName,
                user.lastName,
                user.dateOfBirth?.toSeconds() ?: -1,
                user.dateOfBirth.toString())
        return blinkUserData.saveUserAndSession(user, UserEvent(objectType = "-1", isReset = false))
    }

    /**
     * Tracking is updated before resetSession clears the store, so it reflects the user who is
     * logging out.
     */
    private fun onLogoutStart() {
        trackingUtils.updateLoggedInState(shouldRefreshUser())
        resetSession()
    }

    /**
     * Only the events subscription is disposed. The reset event is then pushed straight into
     * eventSubject and stays its latest value until the next subscribeToUserEvents. The user
     * stream subscription stays active.
     */
    private fun resetSession() {
        blinkUserData.clearUserData()
        blinkSession.clear()
        userEventsDisposable?.dispose()
        eventSubject.onNext(UserEvent(objectType = "-1", isReset = true))
    }

    /**
     * Converts the unwrapped medical condition search result into domain MedicalCondition values
     * through medicalConditionConverter.
     */
    private fun toMedicalConditions(medicalConditionSearchResult: MedicalConditionSearchResult) =
            medicalConditionConverter.convert(medicalConditionSearchResult)
}
