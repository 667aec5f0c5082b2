/*
 * Holds the page data and submit outcome for the date-change screen. initPage creates the data the
 * layout binds to. submitDate sends the medication id, new date, reason code and note to the
 * repository, then posts Success or Error. After a success, goToManageAutoRefillFragment commits
 * the new date and navigates. All subscriptions sit in one CompositeDisposable, disposed in
 * onCleared.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ralvalor.RalvalorRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillDataStore
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillNavigationController
import com.lanrono.blinkandroid.ralvalor.autorefill.SelectedReason
import com.lanrono.blinkandroid.ralvalor.autorefill.SubmitDateChangeData

class SubmitDateChangeViewModel @Inject constructor(
    private val dataStore: AutoRefillDataStore,
    private val ralvalorRepository: RalvalorRepository,
    private val navigationController: AutoRefillNavigationController
) : ViewModel() {

    private val _submitDateChangeData = MutableLiveData<SubmitDateChangeData>()
    val submitDateChangeData: LiveData<SubmitDateChangeData> =
        _submitDateChangeData

    private val _submitDateChangeState = MutableLiveData<SubmitDateChangeState>()
    val submitDateChangeState: LiveData<SubmitDateChangeState> =
        _submitDateChangeState

    private val disposables = CompositeDisposable()

    fun goToManageAutoRefillFragment() {
        // The raw new date becomes the next refill date only here, after the server accepted the
        // change and the user confirmed the dialog.
        dataStore.nextRefillDate = dataStore.rawNewDate
        navigationController.navigateFromSubmitChangeToManageAutoRefill()
    }

    fun initPage(minCharCount: Int, maxCharCount: Int) {
        // Only the length limits are set here. The reason fields begin at SubmitDateChangeData's
        // own defaults.
        _submitDateChangeData.value = SubmitDateChangeData(minCharCount, maxCharCount)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun submitDate() {
        // If initPage has not run, value is null. The safe calls then skip the loading flag, and
        // reason and note are null.
        _submitDateChangeData.value?.showLoading = true
        val reason = _submitDateChangeData.value?.selectedReason
        val note =  _submitDateChangeData.value?.userReason
        // With no reason selected, OTHER's code is sent. Both outcomes clear the loading flag
        // before posting a state. The error itself is discarded.
        disposables.add(
            ralvalorRepository.delayAutoRefill(
                    dataStore.requireMedNameId(),
                    dataStore.requireRawNewDate(),
                    reason?.code ?: SelectedReason.OTHER.code,
                    note,
                ).subscribeBy(
                onError = { _ ->
                    _submitDateChangeData.value?.showLoading = false
                    _submitDateChangeState.postValue(SubmitDateChangeState.Error)
                },
                onComplete = {
                    _submitDateChangeData.value?.showLoading = false
                    _submitDateChangeState.postValue(SubmitDateChangeState.Success)
                },
            ),
        )
    }
}
