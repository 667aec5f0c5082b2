package com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ralvalor.RalvalorRepository
import bi.b_2
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillDataStore
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillNavigationController
import com.lanrono.blinkandroid.ralvalor.autorefill.SelectedReason
import com.lanrono.blinkandroid.ralvalor.autorefill.SubmitDateChangeData

class SubmitDateChangeViewModel(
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

    private val disposables = b_2()

    fun goToManageAutoRefillFragment() {
        // The stored refill date changes only after the success dialog is confirmed, not when the
        // request succeeds.
        dataStore.nextRefillDate = dataStore.rawNewDate
        navigationController.navigateFromSubmitChangeToManageAutoRefill()
    }

    fun initPage(minCharCount: Int, maxCharCount: Int) {
        _submitDateChangeData.value = SubmitDateChangeData(minCharCount, maxCharCount)
    }

    override fun onCleared() {
        disposables.d()
        super.onCleared()
    }

    fun submitDate() {
        // Changed on the existing object; nothing happens here if initPage has not run.
        _submitDateChangeData.value?.showLoading = true
        // If no reason is selected, the request sends the OTHER code; the note may be null.
        val reason = _submitDateChangeData.value?.selectedReason
        val note =  _submitDateChangeData.value?.userReason
        wi.a_2.a(
            disposables,
            wi.b_2.d(
                ralvalorRepository.submitDateChange(
                    dataStore.requireMedNameId(),
                    dataStore.requireRawNewDate(),
                    reason?.code ?: SelectedReason.OTHER.code,
                    note,
                ),
                { _ ->
                    _submitDateChangeData.value?.showLoading = false
                    // postValue can be called from any thread and sets the value later on the main
                    // thread.
                    _submitDateChangeState.postValue(SubmitDateChangeState.Error)
                },
                {
                    _submitDateChangeData.value?.showLoading = false
                    _submitDateChangeState.postValue(SubmitDateChangeState.Success)
                },
            ),
        )
    }
}
