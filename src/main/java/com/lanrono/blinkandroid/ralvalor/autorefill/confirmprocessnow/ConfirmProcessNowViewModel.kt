/*
 * Builds the summary shown on the confirm screen from the auto refill data store and today's date.
 * On submit, it stores today's date in raw form and navigates to the submit step. Display data is
 * posted once, in init, and is not recomputed afterwards.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.confirmprocessnow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import rx.DisposableBag
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillDataStore
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillNavigationController
import dagger.hilt.android.lifecycle.HiltViewModel
import date.DateParser
import date.addDays
import date.formatDisplay
import date.formatRaw
import javax.inject.Inject

@HiltViewModel
class ConfirmProcessNowViewModel @Inject constructor(
    private val navigationController: AutoRefillNavigationController,
    private val dataStore: AutoRefillDataStore,
    private val dateParser: DateParser
) : ViewModel() {

    private val _confirmProcessNowData = MutableLiveData<ConfirmProcessNowData>()
    val confirmProcessNowData: LiveData<ConfirmProcessNowData> =
        _confirmProcessNowData

    private val _confirmProcessNowState = MutableLiveData<ConfirmProcessNowState>()
    val confirmProcessNowState: LiveData<ConfirmProcessNowState> =
        _confirmProcessNowState

    private val disposables: DisposableBag =
        DisposableBag()

    /**
     * The current date is read once, so processDate and renewalDate share the same base date.
     */
    init {
        val now = dateParser.now()
        _confirmProcessNowData.postValue(
            ConfirmProcessNowData(
                medName = dataStore.getMedName(),
                dosage = dataStore.getMedDescription(),
                renewalDate = now.addDays(dataStore.getDeliveryDelta() ?: 0)
                    .formatDisplay(),
                processDate = now.formatDisplay()
            )
        )
    }

    fun goToSubmit() {
        // The date is written before navigating, and in raw rather than display format.
        dataStore.setRawNewDate(dateParser.now().formatRaw())
        navigationController.navigateFromConfirmToSubmitChange()
    }

    override fun onCleared() {
        // Disposes the bag's subscriptions when the view model is cleared, before calling the
        // superclass.
        disposables.dispose()
        super.onCleared()
    }
}
