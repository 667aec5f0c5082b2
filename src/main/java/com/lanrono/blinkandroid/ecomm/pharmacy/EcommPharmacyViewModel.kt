/*
 * Builds the pharmacy screen's state from two repository streams. On creation it subscribes to the
 * user event stream, posting each event to cardInfo, and to the medication stream, converting each
 * emission with MedicationMapper. Each medication list rebuilds the whole item list and posts a
 * Loaded state. An error from either stream posts an Error state carrying a mapped message
 * resource. Both subscriptions live in one CompositeDisposable that is disposed in onCleared.
 */
package com.lanrono.blinkandroid.ecomm.pharmacy

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.lanrono.blinkandroid.bpp.R
import errors.ErrorMapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import medication.MedicationRepository
import users.UserCardType
import l4.UserEvent
import users.cardType

@HiltViewModel
class EcommPharmacyViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    medicationRepository: MedicationRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val _cardInfo = MutableLiveData<UserEvent>()
    val cardInfo: LiveData<UserEvent> = _cardInfo

    private val _state = MutableLiveData<PharmacyState>()
    val state: LiveData<PharmacyState> = _state

    private val _statusMessage = MutableLiveData<Int>()
    val statusMessage: LiveData<Int> = _statusMessage

    init {
        // Checked once at construction; buildItems checks again on each medication emission.
        if (accountRepository.isInactive()) {
            _statusMessage.postValue(R.string.card_inactive)
        }

        // postValue can be called from any thread, so these callbacks do not depend on which
        // thread the streams emit on.
        disposables += accountRepository
            .getUserEventStream()
            .subscribeBy(
                onError = { error -> _state.postValue(PharmacyState.Error(ErrorMapper.toMessageRes(error))) },
                onNext = { _cardInfo.postValue(it) }
            )

        disposables += medicationRepository
            .medications()
            .map { MedicationMapper.convertMedications(it) }
            .subscribeBy(
                onError = { error -> _state.postValue(PharmacyState.Error(ErrorMapper.toMessageRes(error))) },
                onNext = { buildItems(it) }
            )
    }

    private fun MutableList<PharmacyListItem>.addHeader(count: Int) {
        add(PharmacyListItem.Header(count))
    }

    private fun MutableList<PharmacyListItem>.addHelpItems() {
        add(PharmacyListItem.HelpItem(R.string.patient_help, PharmacyLinkAction.BelriTro))
        // The participating-pharmacies item is added only for MAGIC_CARD users; with no current
        // user it is skipped.
        if (accountRepository.getCurrentUser()?.cardType() == UserCardType.MAGIC_CARD) {
            add(
                PharmacyListItem.HelpItem(
                    R.string.participating_pharmacies, PharmacyLinkAction.ParticipatingPharmacies
                )
            )
        }
    }

    private fun MutableList<PharmacyListItem>.addMedications(medications: List<Medication>) {
        medications.mapTo(this) { PharmacyListItem.MedicationItem(it) }
    }

    private fun buildItems(medications: List<Medication>) {
        val items = ArrayList<PharmacyListItem>()
        // The first true branch wins: any medications give the show-card message even for an
        // inactive account, and an empty list with an active account posts nothing, so the
        // previous message stays.
        when {
            medications.isNotEmpty() -> _statusMessage.postValue(R.string.show_card_to_pharmacist)
            accountRepository.isInactive() -> _statusMessage.postValue(R.string.card_inactive)
        }
        // For 3 medications the list is a header with count 3, three medication rows, then one or
        // two help items, which is 5 or 6 items; an empty list yields Loaded with no items.
        if (medications.isNotEmpty()) {
            items.addHeader(medications.size)
            items.addMedications(medications)
            items.addHelpItems()
        }
        _state.postValue(PharmacyState.Loaded(items))
    }

    /**
     * Disposing stops both streams so they no longer post into this cleared view model.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

}
