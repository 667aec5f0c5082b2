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

    fun getUserUpdates(): Observable<User>

    fun getUserEventStream(): Observable<UserEvent>

    fun getLatestUserEvent(): UserEvent?

    /** The current user's discount card, or null while no user is loaded. */
    fun getUserEvent(): user.BlinkCard?

    /** True while the card is not active: no signed-in (primary) user holds it. */
    fun isInactive(): Boolean

    fun refreshUser(): Completable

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

    fun verifyOtp(otpCode: String, tid: String, mobile: String): Completable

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

    fun markAsRalvalor(exitToken: String?): Completable

    fun updateAccount(email: String?,
                      password: String?,
                      firstName: String?,
                      lastName: String?,
                      gender: String?,
                      dob: String?,
                      mobileNumber: String?,
                      zipCode: String?,
                      smsOptIn: Boolean?,
                      medInfoOptIn: Boolean?,
                      sendCreateAccountEvent: Boolean): Completable

    fun updatePreferences(smsOptIn: Boolean, medInfoOptIn: Boolean): Completable

    fun getSettings(): Single<SettingsResponse>

    fun getPatientProfile(): Single<PatientProfile>

    fun updatePatientProfile(patientProfile: PatientProfile): Single<PatientProfile>

    // endregion

    // region passwords

    fun changePassword(oldPassword: String?, newPassword: String?): Completable

    fun resetPassword(newPassword: String?, confirmNewPassword: String?, token: String?): Completable

    fun requestPasswordReset(emailAddress: String): Completable

    // endregion

    // region addresses

    fun getNetworkAddresses(): Single<Address>

    fun saveAddress(address: Address): Single<Address>

    fun verifyAddress(address: Address): Single<List<Address>>

    // endregion

    // region wallet, invites and subscription

    fun getWalletBalance(): Single<WalletBalance>

    fun getWalletTransactions(): Single<List<WalletActivity>>

    fun getInviteStats(): Single<InviteStatsResponse>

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

    fun setRememberMe(rememberMe: Boolean)

    fun hasAcceptedAgreements(): Boolean

    fun setTermsAccepted(accepted: Boolean)

    fun isSmsOptedIn(): Boolean

    fun isMedInfoOptedIn(): Boolean

    fun setNotifications(showNotifications: Boolean)

    fun setInviteCode(code: String)

    fun setRalvalorFlag(isRalvalorAccount: Boolean)

    // endregion
}
