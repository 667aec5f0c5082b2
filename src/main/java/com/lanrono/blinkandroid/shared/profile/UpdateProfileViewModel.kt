/*
 * Keeps a user's editable profile and their patient attestations for a screen and writes both back
 * on save. At start it refreshes the user, loads attestations and observes the user stream,
 * turning each user into a Profile unless isPaused is set. For attestations, it fetches the list,
 * fetches a form for each one with content, caches all of them by id and publishes the list as
 * FormState. The save method patches every cached attestation, then sends the profile directly or
 * first posts a Confirm message and waits for onMfaCompleted. The MFA flags and the attestation
 * cache connect these steps.
 */
package com.lanrono.blinkandroid.shared.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import account.AccountRepository

import app.ralvalor.RalvalorRepository

import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestationPayload
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAttestations
import com.lanrono.blinkandroid.core.ralvalor.api.PatientAuthorizationForm
import com.lanrono.blinkandroid.core.ralvalor.common.Attestation

import date.DateUtils

import errors.ErrorMapper

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import form.FormState
import form.Messages
import form.Profile

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import phone.PhoneNumbers

import l4.User

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

@HiltViewModel
class UpdateProfileViewModel @Inject constructor(
    private val accountRepo: AccountRepository,
    private val ralvalorRepository: RalvalorRepository
) : ViewModel() {
  /**
   * Recomputed from accountRepo.isMfaVerified() whenever a user is applied. Save asks for
   * confirmation only while this is true.
   */
  private var requiresMfaCheck = false
  /**
   * True from the moment save posts a Confirm message until onMfaCompleted consumes it. It decides
   * whether MFA completion submits the profile or only reloads the account.
   */
  private var awaitingMfaConfirmation = false
  private val profileStateLiveData = MutableLiveData<Profile>()
  val profile: LiveData<Profile> = profileStateLiveData

  private val formStateLiveData = MutableLiveData<FormState>()
  val formState: LiveData<FormState> = formStateLiveData

  private val messagesLiveData = MutableLiveData<Messages>()
  val messages: LiveData<Messages> = messagesLiveData

  private val disposables = CompositeDisposable()

  /**
   * Set from outside. While true, users arriving from observeUser are dropped so that edits in
   * progress are not overwritten. A successful submit sets it back to false.
   */
  var isPaused: Boolean = false

  /**
   * Only failures are handled here, mapped to a message resource. No value from the refresh is
   * read in this method.
   */
  private fun loadAccountForm() {
    disposables += accountRepo.refreshUser().subscribeBy(
        onError = { messagesLiveData.postValue(Messages.Error(ErrorMapper.toMessageRes(it))) })
  }

  /**
   * Collects the string resources of sensitive fields that differ from the stored user, in the
   * fixed order phone, email, zip, gender. For example, a changed phone and zip give
   * [mfa_edit_phone, mfa_edit_zip].
   */
  private fun collectMfaFields(): ArrayList<Int> {
    val mfaFields = ArrayList<Int>()
    if (isPhoneChanged()) {
      mfaFields.add(R.string.mfa_edit_phone)
    }
    if (hasEmailChanged()) {
      mfaFields.add(R.string.mfa_edit_email)
    }
    if (hasZipChanged()) {
      mfaFields.add(R.string.mfa_edit_zip)
    }
    if (hasGenderChanged()) {
      mfaFields.add(R.string.mfa_edit_gender)
    }
    return mfaFields
  }

  /**
   * Keyed by attestation id. Filled when attestations load and updated by updateAttestationCheck.
   * The save method patches every entry in it.
   */
  private val attestationsByKey = HashMap<String, Attestation>()

  init {
    loadAccountForm()
    loadAttestations()
    disposables +=
        accountRepo.observeUser().subscribeBy(
            onError = {
              messagesLiveData.postValue(Messages.Error(ErrorMapper.toMessageRes(it)))
            },
            onNext = { user ->
              if (!isPaused) {
                applyProfile(user)
              }
            },
        )
  }

  private fun loadAttestations() {
    disposables +=
        ralvalorRepository
            .getPatientAttestations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                  requestFormsForAttestations(
                      response,
                      {
                        // Caches the full response list, including attestations without content.
                        // Those with content are the same objects that attachFormResult changed,
                        // so their formResult is already set.
                        cacheAttestations(response.attestations)
                        formStateLiveData.value = FormState.Attestations(response)
                      },
                      {
                        formStateLiveData.value = FormState.Error(it.message)
                      }
                  )
                },
                {
                  formStateLiveData.value = FormState.Error(it.message)
                })
  }

  /**
   * Keeps only attestations whose content is non-null and non-empty. The zip subscription is added
   * to disposables so it is disposed in onCleared.
   */
  private fun requestFormsForAttestations(
      attestations: PatientAttestations,
      onSuccess: (attestations: List<Attestation>?) -> Unit,
      onError: (Throwable) -> Unit
  ) {
    val attestationsWithContent = ArrayList<Attestation>()
    attestations
        .attestations
        .forEach {
          if (it.content?.isNotEmpty() == true) {
            attestationsWithContent.add(it)
          }
        }
    disposables += setFormToAttestation(attestationsWithContent, onSuccess, onError)
  }

  /**
   * Builds one io-thread form request per attestation with content. Each request writes the form
   * result onto its own attestation. Results are delivered on the main thread.
   */
  private fun setFormToAttestation(
      attestations: List<Attestation>,
      onSuccess: (attestations: List<Attestation>?) -> Unit,
      onError: (Throwable) -> Unit
  ): Disposable {
    val requests = ArrayList<Single<Attestation>>()

    attestations.forEach { attestation ->
      if (attestation.content?.isNotEmpty() == true) {
        requests.add(
            ralvalorRepository
                .getAuthorizationForm(attestation.content!!)
                .subscribeOn(Schedulers.io())
                .flatMap { form -> attachFormResult(attestation, form) })
      }
    }

    // The zip emits only after every form request succeeds; any single failure goes to onError
    // instead. With no form to fetch there is nothing to zip, and the list is empty.
    return (if (requests.isEmpty()) Single.just(arrayOf<Any>()) else Single.zip(requests) { it })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy({ onError(it) }) { formResults ->
          onSuccess(formResults.toList() as? List<Attestation>)
        }
  }

  /**
   * Replaces the cached entry with the same id, or adds it if the id is new. The next save patches
   * this version.
   */
  fun updateAttestationCheck(attestation: Attestation) {
    attestationsByKey[attestation.id] = attestation
  }

  private fun patchAttestation(
      id: String,
      newValue: PatientAttestationPayload
  ): Completable = ralvalorRepository
      .patchPatientAttestation(id, newValue)
      .subscribeOn(Schedulers.io())

  /**
   * Sends one patch per cached entry. A non-agreed attestation sends agreed=false and a null form
   * id.
   */
  private fun patchAllAttestations() {
    val patchObservables = ArrayList<CompletableSource>()
    attestationsByKey.forEach { entry ->
      val agreed = entry.value.hasAgreed == true
      // Only an agreed attestation sends its form result.
      val content = if (entry.value.hasAgreed == true) entry.value.formResult?.id else null
      val payload = PatientAttestationPayload(agreed, content)
      patchObservables.add(patchAttestation(entry.key, payload))
    }

    // The patches run concurrently. The first error is reported as a message. With an empty cache
    // the merge completes at once. The save method does not wait for this to finish.
    disposables += Completable.mergeArray(*patchObservables.toTypedArray()).subscribeBy(
        onError = { messagesLiveData.postValue(Messages.Error(ErrorMapper.toMessageRes(it))) })
  }

  private fun cacheAttestations(attestations: List<Attestation>) {
    attestations.forEach { attestation -> attestationsByKey[attestation.id] = attestation }
  }

  /**
   * Changes the given attestation in place and returns that same object.
   */
  private fun attachFormResult(
      attestation: Attestation,
      form: PatientAuthorizationForm
  ): Single<Attestation> {
    attestation.formResult = form.result

    return Single.just(attestation)
  }

  /**
   * Sends the current Profile fields. The phone is unformatted first because applyProfile stored
   * it formatted.
   */
  private fun submitProfile() {
    // Changes the held Profile in place. No new LiveData value is posted for this flag.
    profileStateLiveData.value?.isSaving = true
    disposables +=
        accountRepo
            .updateProfile(
                gender = profileStateLiveData.value?.gender,
                mobileNumber =
                    profileStateLiveData.value?.mobileNumber?.let { PhoneNumbers.unformat(it) },
                zipCode = profileStateLiveData.value?.zipCode,
                smsOptIn = profileStateLiveData.value?.smsOptIn,
                emailOptIn = profileStateLiveData.value?.emailOptIn)
            .subscribeBy(
                onError = {
                  profileStateLiveData.value?.isSaving = false
                  if (it is BlinkError.ValidationError) {
                    // Joins the per-field messages; fields without a message leave no "null".
                    val fieldMessages =
                        StringBuilder()
                            .append(it.errors.messageFor("mobile_number"))
                            .append(" \n ")
                            .append(it.errors.messageFor("email"))
                            .append(" \n ")
                            .append(it.errors.messageFor("zip_code"))
                            .toString()
                    // For example, if the mobile and email messages are null and the zip message
                    // is "Invalid zip", the built text is "null \n null \n Invalid zip" and
                    // becomes "Invalid zip".
                    val error = fieldMessages.replace("null", "").trim()

                    messagesLiveData.postValue(Messages.Error(message = error))
                  } else {
                    messagesLiveData.postValue(Messages.Error(ErrorMapper.toMessageRes(it)))
                  }
                },
                onComplete = {
                  isPaused = false
                  profileStateLiveData.value?.isSaving = false
                  messagesLiveData.postValue(Messages.Success(R.string.success))
                  loadAccountForm()
                },
            )
  }

  /**
   * Posts a new Profile built from the user, formatting the phone number and date of birth for
   * display. The member id comes from accountRepo rather than from the user.
   */
  private fun applyProfile(user: User) {
    if (!accountRepo.isMfaVerified()) {
      requiresMfaCheck = true
    } else {
      requiresMfaCheck = false
    }
    profileStateLiveData.postValue(
        Profile().apply {
          firstName = user.firstName
          lastName = user.lastName
          mobileNumber = user.mobileNumber?.let { PhoneNumbers.format(it) }
          email = user.email
          zipCode = user.zipCode
          dateOfBirth = user.dateOfBirth?.let { DateUtils.formatDate(it) }
          gender = user.gender
          addressLine1 = user.addressLine1
          addressLine2 = user.addressLine2
          city = user.city
          state = user.state
          country = user.country
          memberId = accountRepo.getMemberId()
          isVerified = user.isVerified
          smsOptIn = user.smsOptIn
          emailOptIn = user.emailOptIn
        })
  }

  /**
   * Both sides are in formatted form, so an unedited number compares equal.
   */
  private fun isPhoneChanged() =
      PhoneNumbers.format(accountRepo.getCurrentUser()?.mobileNumber) !=
          profileStateLiveData.value?.mobileNumber

  private fun hasEmailChanged() =
      accountRepo.getCurrentUser()?.email != profileStateLiveData.value?.email

  /**
   * Compared case-insensitively with Locale.ROOT, so "Female" and "female" count as unchanged.
   */
  private fun hasGenderChanged() =
      accountRepo.getCurrentUser()?.gender?.toLowerCase(Locale.ROOT) != profileStateLiveData.value
          ?.gender
          ?.toLowerCase(Locale.ROOT)

  private fun hasZipChanged() =
      accountRepo.getCurrentUser()?.zipCode != profileStateLiveData.value?.zipCode

  /**
   * With no save waiting on MFA, completion only reloads the account. Otherwise it clears the flag
   * and submits the pending profile.
   */
  fun onMfaCompleted() {
    if (!awaitingMfaConfirmation) {
      loadAccountForm()
    } else {
      awaitingMfaConfirmation = false
      submitProfile()
    }
  }

  fun save() {
    patchAllAttestations()
    val mfaFields = collectMfaFields()
    // Confirmation is needed only when a sensitive field changed and MFA is not yet verified. A
    // verified user, or one with no sensitive change, is submitted directly.
    if (mfaFields.size > 0 && requiresMfaCheck) {
      awaitingMfaConfirmation = true
      messagesLiveData.postValue(Messages.Confirm(mfaFields))
    } else {
      submitProfile()
    }
  }

  /**
   * Disposes every subscription still running, including pending form fetches and attestation
   * patches.
   */
  override fun onCleared() {
    disposables.dispose()
    super.onCleared()
  }
}
