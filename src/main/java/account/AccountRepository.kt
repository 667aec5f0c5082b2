package account

import com.lanrono.blinkandroid.network.models.account.GetInviteCodeCopyResponse
import com.lanrono.blinkandroid.network.models.account.InviteStatsResponse
import com.lanrono.blinkandroid.network.models.account.PersistSignatureRequest
import com.lanrono.blinkandroid.network.models.account.SettingsResponse
import com.lanrono.blinkandroid.network.models.account.SignatureUploadCredentialsResponse
import com.lanrono.blinkandroid.network.models.account.SubscriptionResponse
import com.lanrono.blinkandroid.network.models.otp.OtpToken
import f4.Allergen
import f4.MedicalCondition
import f4.PatientProfile
import f4.SimpleDrug
import h4.PaymentProfile
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import l4.User
import l4.UserEvent
import m4.WalletActivity
import m4.WalletBalance
import u3.UserSession
import v3.Address
import java.io.File

/**
 * The account of this device: its session, the user, and the account routes of the backend.
 */
interface AccountRepository {

    // region session and user

    /**
     * Restores the stored session and user at app start, or creates a guest account when none is
     * stored.
     */
    fun initialize()

    fun getCurrentUser(): User?

    fun currentUser(): User? = getCurrentUser()

    val userOrNull: User?
        get() = getCurrentUser()

    fun getUserUpdates(): Observable<User>

    fun observeUser(): Observable<User> = getUserUpdates()

    /** True when the signed-in user has passed MFA, so profile edits need no second factor. */
    fun isMfaVerified(): Boolean = getCurrentUser()?.isMfaVerified == true

    fun getMemberId(): String? = getCurrentUser()?.memberId

    fun getUserEventStream(): Observable<UserEvent>

    fun getLatestUserEvent(): UserEvent?

    /** The current user's discount card, or null while no user is loaded. */
    fun getBlinkCard(): user.BlinkCard?

    /** True while the card is not active: no signed-in (primary) user holds it. */
    fun isInactive(): Boolean

    fun refreshUser(): Completable

    fun fetchUser(): Completable = refreshUser()

    fun shouldRefreshUser(): Boolean

    fun hasPendingUser(): Boolean

    fun isPrimaryUser(): Boolean

    fun isSignedIn(): Boolean

    fun setSignedIn(loggedIn: Boolean)

    fun getUserId(): String

    fun getUserName(): String

    fun getUserRole(): Int

    fun getUserFlag(): Boolean?

    fun getPaymentProfile(): PaymentProfile?

    fun clearUser()

    fun logout(): Completable

    // endregion

    // region sign in and verification

    /** code and transactionId are those of a verification step; null for a password login. */
    fun login(code: String?,
              email: String?,
              password: String?,
              transactionId: String?,
              rememberDevice: Boolean): Completable

    fun loginAndRefresh(code: String?,
                        email: String?,
                        password: String?,
                        transactionId: String?,
                        rememberDevice: Boolean): Single<UserSession>

    fun requestOtp(mobileNumber: String): Single<OtpToken>

    fun verifyOtp(code: String, otpId: String, phoneNumber: String): Completable

    fun sendVerification(authType: String?, uuid: String?, contact: String?): Single<String>

    fun verifyCode(code: String?, transactionId: String?): Single<UserSession>

    // endregion

    // region sign up and account

    fun signUp(email: String?,
               password: String?,
               invitedUserCode: String?,
               acceptsAgreements: Boolean?,
               rememberDevice: Boolean?): Completable

    fun signUpRalvalor(email: String?,
                       password: String?,
                       skipEmail: Boolean?,
                       acceptsAgreements: Boolean?,
                       rememberMe: Boolean?): Completable

    /** Signs up with the create-account form; clearData first drops the user stored on this device. */
    fun createAccount(email: String?,
                      password: String?,
                      inviteCode: String?,
                      clearData: Boolean,
                      rememberDevice: Boolean): Completable =
        Completable.fromAction { if (clearData) clearUser() }
            .andThen(signUp(email, password, inviteCode, acceptsAgreements = true, rememberDevice = rememberDevice))

    fun markAsRalvalor(exitToken: String?): Completable

    fun updateAccount(email: String? = null,
                      password: String? = null,
                      firstName: String? = null,
                      lastName: String? = null,
                      gender: String? = null,
                      dob: String? = null,
                      mobileNumber: String? = null,
                      zipCode: String? = null,
                      smsOptIn: Boolean? = null,
                      medInfoOptIn: Boolean? = null,
                      sendCreateAccountEvent: Boolean = false): Completable

    /** The phone and ZIP step of creating an account; registrationComplete reports the new account. */
    fun updateAccount(mobileNumber: String?,
                      zip: String?,
                      smsOptIn: Boolean?,
                      marketingOptIn: Boolean?,
                      registrationComplete: Boolean): Completable =
        updateAccount(mobileNumber = mobileNumber, zipCode = zip, smsOptIn = smsOptIn,
            medInfoOptIn = marketingOptIn, sendCreateAccountEvent = registrationComplete)

    fun updatePreferences(smsOptIn: Boolean, medInfoOptIn: Boolean): Completable

    /** The profile screen's fields; the email opt-in is the account's med-info opt-in. */
    fun updateProfile(gender: String?, mobileNumber: String?, zipCode: String?, smsOptIn: Boolean?, emailOptIn: Boolean?): Completable =
        updateAccount(null, null, null, null, gender, null, mobileNumber, zipCode, smsOptIn, emailOptIn, false)

    fun getSettings(): Single<SettingsResponse>

    fun getPatientProfile(): Single<PatientProfile>

    fun updatePatientProfile(patientProfile: PatientProfile): Single<PatientProfile>

    // endregion

    // region passwords

    fun changePassword(oldPassword: String?, newPassword: String?): Completable

    fun resetPassword(newPassword: String?, confirmNewPassword: String?, token: String?): Completable

    fun requestPasswordReset(emailAddress: String): Completable

    fun forgotPassword(email: String): Completable = requestPasswordReset(email)

    // endregion

    // region addresses

    fun getNetworkAddresses(): Single<Address>

    fun saveAddress(address: Address): Single<Address>

    fun verifyAddress(address: Address): Single<List<Address>>

    /** The saved shipping address, in the checkout's address form. */
    val address: Single<model.Address>
        get() = getNetworkAddresses().map { model.Address(it.street, null, it.zipCode, it.city, it.state) }

    /** Saves the delivery address; the apartment and instructions stay with the checkout. */
    fun updateAddress(address: model.Address): Single<model.Address> =
        saveAddress(Address(address.street().orEmpty(), address.city().orEmpty(), address.state().orEmpty(), address.zip().orEmpty()))
            .map { model.Address(it.street, address.aptSuite(), it.zipCode, it.city, it.state, address.specialInstructions()) }

    /** The verified forms of an address (street, city and state are checked). */
    fun verifyAddress(address: model.Address): Single<List<model.Address>> =
        verifyAddress(Address(address.street().orEmpty(), address.city().orEmpty(), address.state().orEmpty(), address.zip().orEmpty()))
            .map { list -> list.map { model.Address(it.street, null, it.zipCode, it.city, it.state) } }

    // endregion

    // region wallet, invites and subscription

    fun getWalletBalance(): Single<WalletBalance>

    fun getWalletTransactions(): Single<List<WalletActivity>>

    fun getWalletActivity(): Single<List<WalletActivity>> = getWalletTransactions()

    fun getInviteStats(): Single<InviteStatsResponse>

    fun inviteStats(): Single<InviteStatsResponse> = getInviteStats()

    fun getInviteCodeCopy(code: String): Single<GetInviteCodeCopyResponse>

    fun getSubscription(): Single<SubscriptionResponse>

    // endregion

    // region search

    fun searchAllergens(query: String): Single<List<Allergen>>

    fun searchMedicalConditions(query: String): Single<List<MedicalCondition>>

    fun searchSimpleDrugs(query: String): Single<List<SimpleDrug>>

    // endregion

    // region signature

    fun getSignatureCredentials(): Single<SignatureUploadCredentialsResponse>

    fun uploadSignature(uploadCredentials: SignatureUploadCredentialsResponse?,
                        signaturePngFile: File?): Completable

    fun persistSignature(persistSignatureRequest: PersistSignatureRequest): Completable

    // endregion

    // region values stored on this device

    fun getUuid(): String

    fun getDeviceId(): String

    fun getAccessToken(): String?

    fun setAuthToken(authToken: String?)

    fun setSessionId(sessionId: String?)

    fun getLastSeenVersion(): Int

    fun setLastSeenVersion(version: Int)

    fun isFirstLogin(): Boolean

    fun getLastLoginTime(): Boolean?

    fun setAttemptCount(attemptCount: Int)

    fun isRememberDevice(): Boolean

    val rememberDevice: Boolean
        get() = isRememberDevice()

    fun rememberDevice(): Boolean = isRememberDevice()

    fun setRememberDevice(rememberDevice: Boolean) = setRememberMe(rememberDevice)

    fun setRememberMe(rememberMe: Boolean)

    fun hasAcceptedAgreements(): Boolean

    fun setTermsAccepted(accepted: Boolean)

    fun isSmsOptedIn(): Boolean

    fun isMedInfoOptedIn(): Boolean

    fun setNotifications(showNotifications: Boolean)

    fun setInviteCode(code: String)

    fun setRalvalorFlag(isRalvalorAccount: Boolean)

    /** Records the experience the user switched to: ecomm (true) or Ralvalor (false). */
    fun switchExperience(toEcomm: Boolean)

    // endregion
}
