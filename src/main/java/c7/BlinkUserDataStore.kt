/*
 * Every getter reads SharedPreferences on each call, with no cache, and every setter writes
 * through edit().apply(), so a new value is visible to the next read at once while the disk write
 * happens later. The user and event JSON go through one Moshi instance that stores dates as
 * milliseconds. The save methods write to prefs before emitting, so a subscriber that reads back
 * from the store sees the new value. The clear methods only touch prefs, and the streams keep
 * replaying the last emitted user and event.
 */
package c7

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import com.lanrono.blinkandroid.persistence.database.errors.UserNotFoundException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import l4.User
import l4.UserEvent
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The signed-in user and the account settings of this device, kept in the app's
 * SharedPreferences. The user and its latest event are stored as JSON; userStream and eventStream
 * replay the last one saved, starting from what was stored when the app started.
 */
@Singleton
class BlinkUserDataStore @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * A private preference file named PREFS_NAME. Changing the name would leave all stored values
     * behind.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The Date adapter is added before KotlinJsonAdapterFactory, and Moshi tries adapters in that
     * order, so Date fields use it. nullSafe turns a JSON null into a null Date.
     */
    private val moshi: Moshi = Moshi.Builder()
        .add(Date::class.java, DateJsonAdapter.nullSafe())
        .add(KotlinJsonAdapterFactory())
        .build()
    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java)
    private val eventAdapter: JsonAdapter<UserEvent> = moshi.adapter(UserEvent::class.java)

    /**
     * Created with no initial value, so subscribers get nothing until a stored or saved value is
     * emitted.
     */
    private val userSubject: BehaviorSubject<User> = BehaviorSubject.create()
    private val eventSubject: BehaviorSubject<UserEvent> = BehaviorSubject.create()

    val userStream: Observable<User> = userSubject
    val eventStream: Observable<UserEvent> = eventSubject

    /**
     * A missing key emits nothing. A stored JSON null also emits nothing, because fromJson returns
     * null and the let skips it.
     */
    init {
        readUser()?.let(userSubject::onNext)
        prefs.getString(KEY_USER_EVENT, null)?.let(eventAdapter::fromJson)?.let(eventSubject::onNext)
    }

    // region user

    /**
     * Fails with UserNotFoundException when no user is stored.
     */
    fun getUser(): Single<User> = Single.fromCallable { readUser() ?: throw UserNotFoundException() }

    /**
     * Nothing is written until the Completable is subscribed, and each subscription writes and
     * emits again.
     */
    fun saveUser(user: User): Completable = Completable.fromAction {
        prefs.edit().putString(KEY_USER, userAdapter.toJson(user)).apply()
        userSubject.onNext(user)
    }

    /**
     * Both keys go through one editor and are applied together. The user is then emitted before
     * the event.
     */
    fun saveUserAndSession(user: User, event: UserEvent): Completable = Completable.fromAction {
        prefs.edit()
            .putString(KEY_USER, userAdapter.toJson(user))
            .putString(KEY_USER_EVENT, eventAdapter.toJson(event))
            .apply()
        userSubject.onNext(user)
        eventSubject.onNext(event)
    }

    /**
     * The stored user as JSON, or null. It is there before the repository has loaded it.
     */
    fun getPendingUser(): String? = prefs.getString(KEY_USER, null)

    /**
     * Gives "" when no user is stored.
     */
    fun getUserId(): String = readUser()?.userId.orEmpty()

    /**
     * First and last name of the stored user, "" when there is none.
     */
    fun getUserName(): String =
        readUser()?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") }.orEmpty()

    /**
     * The stored user's role, 0 when there is none.
     */
    fun getUserRole(): Int = readUser()?.role ?: 0

    /**
     * Removes only the user key and leaves the session and settings. userSubject still holds the
     * old user, while getUser fails from then on.
     */
    fun clearUser() {
        prefs.edit().remove(KEY_USER).apply()
    }

    /**
     * Removes the user and everything kept for it. Device values stay: uuid, device id, last seen
     * version and remember-device.
     */
    fun clearUserData() {
        // All USER_DATA_KEYS are removed in a single apply. KEY_FIRST_LOGIN is not in that list
        // either, so it survives.
        prefs.edit().apply { USER_DATA_KEYS.forEach { remove(it) } }.apply()
    }

    /**
     * Parses the stored JSON afresh on every call.
     */
    private fun readUser(): User? = prefs.getString(KEY_USER, null)?.let(userAdapter::fromJson)

    // endregion

    // region session

    fun getSessionId(): String? = prefs.getString(KEY_SESSION_ID, null)

    /**
     * Putting null removes the key, so getSessionId then returns null.
     */
    fun setSessionId(sessionId: String?) {
        prefs.edit().putString(KEY_SESSION_ID, sessionId).apply()
    }

    /**
     * The session id the backend returned; the same value getSessionId reads.
     */
    fun storeBackendSessionId(sessionId: String) {
        // Writes KEY_SESSION_ID through setSessionId.
        setSessionId(sessionId)
    }

    fun getSessionToken(): String? = prefs.getString(KEY_SESSION_TOKEN, null)

    fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH_TOKEN, null)

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS_TOKEN, null)

    /**
     * Writes the key that getAccessToken reads. A null value removes it.
     */
    fun setAuthToken(authToken: String?) {
        prefs.edit().putString(KEY_ACCESS_TOKEN, authToken).apply()
    }

    fun setSessionTimestamp(timestamp: Long) {
        prefs.edit().putLong(KEY_SESSION_TIMESTAMP, timestamp).apply()
    }

    /**
     * An absent key counts as not signed out.
     */
    fun isSignedOutLocally(): Boolean = prefs.getBoolean(KEY_SIGNED_OUT_LOCALLY, false)

    /**
     * An absent key counts as a first login.
     */
    fun isFirstLogin(): Boolean = prefs.getBoolean(KEY_FIRST_LOGIN, true)

    /**
     * Returns a Boolean despite its name. Null means the key was never stored, which keeps that
     * case apart from a stored false.
     */
    fun getLastLoginTime(): Boolean? =
        if (prefs.contains(KEY_LAST_LOGIN_TIME)) prefs.getBoolean(KEY_LAST_LOGIN_TIME, false) else null

    fun setAttemptCount(attemptCount: Int) {
        prefs.edit().putInt(KEY_ATTEMPT_COUNT, attemptCount).apply()
    }

    // endregion

    // region device

    /**
     * A random id made on first use and kept from then on.
     */
    fun getUuid(): String =
        prefs.getString(KEY_UUID, null) ?: UUID.randomUUID().toString().also {
            // Because apply updates the in-memory prefs at once, later calls read this id back
            // instead of making a new one.
            prefs.edit().putString(KEY_UUID, it).apply()
        }

    /**
     * The platform's ANDROID_ID; getUuid when the platform has none.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: getUuid()

    /**
     * Gives 0 until a version has been set.
     */
    fun getLastSeenVersion(): Int = prefs.getInt(KEY_LAST_SEEN_VERSION, 0)

    fun setLastSeenVersion(version: Int) {
        prefs.edit().putInt(KEY_LAST_SEEN_VERSION, version).apply()
    }

    fun isRememberDevice(): Boolean = prefs.getBoolean(KEY_REMEMBER_DEVICE, false)

    /**
     * Writes the key that isRememberDevice reads.
     */
    fun setRememberMe(rememberMe: Boolean) {
        prefs.edit().putBoolean(KEY_REMEMBER_DEVICE, rememberMe).apply()
    }

    // endregion

    // region settings

    fun setPreferredPharmacy(preferredPharmacy: String?) {
        // A null value removes the stored pharmacy. The same holds for the language and time zone
        // setters below.
        prefs.edit().putString(KEY_PREFERRED_PHARMACY, preferredPharmacy).apply()
    }

    fun setPreferredLanguage(preferredLanguage: String?) {
        prefs.edit().putString(KEY_PREFERRED_LANGUAGE, preferredLanguage).apply()
    }

    fun setTimeZone(timeZone: String?) {
        prefs.edit().putString(KEY_TIME_ZONE, timeZone).apply()
    }

    /**
     * Null removes the stored value.
     */
    fun setMarketingOptIn(marketingOptIn: Boolean?) {
        // A single editor either removes the key or stores the value, so a null value reads back
        // as absent rather than false.
        prefs.edit().apply {
            if (marketingOptIn == null) remove(KEY_MARKETING_OPT_IN) else putBoolean(KEY_MARKETING_OPT_IN, marketingOptIn)
        }.apply()
    }

    /**
     * Both opt-ins default to false when absent.
     */
    fun isSmsOptedIn(): Boolean = prefs.getBoolean(KEY_SMS_OPT_IN, false)

    fun isMedInfoOptedIn(): Boolean = prefs.getBoolean(KEY_MED_INFO_OPT_IN, false)

    /**
     * Reads the key that setTermsAccepted writes, defaulting to false.
     */
    fun hasAcceptedAgreements(): Boolean = prefs.getBoolean(KEY_TERMS_ACCEPTED, false)

    fun setTermsAccepted(accepted: Boolean) {
        prefs.edit().putBoolean(KEY_TERMS_ACCEPTED, accepted).apply()
    }

    fun setNotifications(showNotifications: Boolean) {
        prefs.edit().putBoolean(KEY_NOTIFICATIONS, showNotifications).apply()
    }

    fun setInviteCode(code: String) {
        prefs.edit().putString(KEY_INVITE_CODE, code).apply()
    }

    fun setRalvalorFlag(isRalvalorAccount: Boolean) {
        prefs.edit().putBoolean(KEY_RALVALOR_FLAG, isRalvalorAccount).apply()
    }

    // endregion

    /**
     * Dates are stored as epoch milliseconds.
     */
    private object DateJsonAdapter : JsonAdapter<Date>() {
        /**
         * Reached only for non-null values, because the nullSafe wrapper handles JSON null first.
         */
        override fun fromJson(reader: JsonReader): Date = Date(reader.nextLong())

        override fun toJson(writer: JsonWriter, value: Date?) {
            // A null date writes JSON null. Date(0), for example, is written as 0.
            writer.value(value?.time)
        }
    }

    private companion object {
        const val PREFS_NAME = "blink_user_data"

        const val KEY_USER = "user"
        const val KEY_USER_EVENT = "user_event"
        const val KEY_SESSION_ID = "session_id"
        const val KEY_SESSION_TOKEN = "session_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_SESSION_TIMESTAMP = "session_timestamp"
        const val KEY_SIGNED_OUT_LOCALLY = "signed_out_locally"
        const val KEY_FIRST_LOGIN = "first_login"
        const val KEY_LAST_LOGIN_TIME = "last_login_time"
        const val KEY_ATTEMPT_COUNT = "attempt_count"
        const val KEY_UUID = "uuid"
        const val KEY_LAST_SEEN_VERSION = "last_seen_version"
        const val KEY_REMEMBER_DEVICE = "remember_device"
        const val KEY_PREFERRED_PHARMACY = "preferred_pharmacy"
        const val KEY_PREFERRED_LANGUAGE = "preferred_language"
        const val KEY_TIME_ZONE = "time_zone"
        const val KEY_MARKETING_OPT_IN = "marketing_opt_in"
        const val KEY_SMS_OPT_IN = "sms_opt_in"
        const val KEY_MED_INFO_OPT_IN = "med_info_opt_in"
        const val KEY_TERMS_ACCEPTED = "terms_accepted"
        const val KEY_NOTIFICATIONS = "notifications"
        const val KEY_INVITE_CODE = "invite_code"
        const val KEY_RALVALOR_FLAG = "ralvalor_flag"

        /**
         * The keys that clearUserData removes. KEY_UUID, KEY_LAST_SEEN_VERSION,
         * KEY_REMEMBER_DEVICE and KEY_FIRST_LOGIN are not included, so they survive a clear.
         */
        val USER_DATA_KEYS = listOf(
            KEY_USER, KEY_USER_EVENT, KEY_SESSION_ID, KEY_SESSION_TOKEN, KEY_REFRESH_TOKEN,
            KEY_ACCESS_TOKEN, KEY_SESSION_TIMESTAMP, KEY_SIGNED_OUT_LOCALLY, KEY_LAST_LOGIN_TIME,
            KEY_ATTEMPT_COUNT, KEY_PREFERRED_PHARMACY, KEY_PREFERRED_LANGUAGE, KEY_TIME_ZONE,
            KEY_MARKETING_OPT_IN, KEY_SMS_OPT_IN, KEY_MED_INFO_OPT_IN, KEY_TERMS_ACCEPTED,
            KEY_NOTIFICATIONS, KEY_INVITE_CODE, KEY_RALVALOR_FLAG
        )
    }
}
