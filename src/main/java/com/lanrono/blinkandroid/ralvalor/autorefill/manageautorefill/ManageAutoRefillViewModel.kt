/*
 * Backs the manage-auto-refill screen. updateData rebuilds the medication and date details from
 * the shared AutoRefillDataStore and decides which actions to offer. It then fetches the default
 * card's last four digits and the formatted delivery address and writes them onto that same data
 * object. delay and process save a new date in the data store before navigating, so the next
 * screen reads it from there. cancel reports its outcome through the state LiveData. Every
 * subscription goes into one CompositeDisposable, which is disposed in onCleared.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillDataStore
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillNavigationController
import io.reactivex.Single
import account.AccountRepository
import account.PaymentRepository
import app.tallenor.PaymentGroups
import app.ralvalor.RalvalorRepository
import formatting.AddressFormatter
import date.DateParser
import date.DateUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

class ManageAutoRefillViewModel @Inject constructor(
    private val navigationController: AutoRefillNavigationController,
    private val dataStore: AutoRefillDataStore,
    private val accountRepository: AccountRepository,
    private val paymentRepository: PaymentRepository,
    private val ralvalorRepository: RalvalorRepository,
    private val dateParser: DateParser,
) : ViewModel() {

    private val _manageAutoRefillData = MutableLiveData<ManageAutoRefillData>()
    val manageAutoRefillData: LiveData<ManageAutoRefillData> = _manageAutoRefillData

    private val _autoRefillAction = MutableLiveData<List<AutoRefillActionData>>()
    val autoRefillAction: LiveData<List<AutoRefillActionData>> = _autoRefillAction

    private val _manageAutoRefillState = MutableLiveData<ManageAutoRefillState>()
    val manageAutoRefillState: LiveData<ManageAutoRefillState> = _manageAutoRefillState

    private val disposables = CompositeDisposable()

    /**
     * Read from the data store once, when the view model is created.
     */
    val owningPartner = dataStore.owningPartner

    /**
     * Waits for both the payment methods and the addresses; if either fails, only DataError is
     * posted. On success it changes the object already held in _manageAutoRefillData and posts it
     * again, so the result is dropped if no value is set yet. lastFour becomes null when no method
     * is marked default.
     */
    private fun loadData() {
        disposables.add(
                Single.zip(
                    paymentRepository.getPaymentMethods(PaymentGroups.Default.get()),
                    accountRepository.getNetworkAddresses()
                ) { methods, address -> Pair(methods, address) }.subscribeBy(
                onError = {
                    _manageAutoRefillState.postValue(ManageAutoRefillState.DataError)
                },
                onSuccess = {
                    _manageAutoRefillData.value?.let { manageAutoRefillData ->
                        manageAutoRefillData.lastFour =
                            it.first.firstOrNull { paymentMethod -> paymentMethod.isDefault }?.last4
                        manageAutoRefillData.deliveryAddress = AddressFormatter.format(it.second)
                        _manageAutoRefillData.postValue(manageAutoRefillData)
                    }
                })
        )
    }

    /**
     * The list keeps this order: delay if enabled, change always, then process now if enabled, so
     * it holds one to three entries. It is assigned with value, so this must run on the main
     * thread.
     */
    private fun updateActions(delayEnabled: Boolean, processNowEnabled: Boolean) {
        val actions = mutableListOf<AutoRefillActionData>()
        if (delayEnabled) {
            actions.add(
                AutoRefillActionData(
                    AutoRefillActionType.DELAY,
                    R.drawable.ic_clock,
                    R.string.delay_order
                )
            )
        }
        actions.add(
            AutoRefillActionData(
                AutoRefillActionType.CHANGE,
                R.drawable.ic_calendar,
                R.string.change_order_date
            )
        )

        if (processNowEnabled)
            actions.add(
                AutoRefillActionData(
                    AutoRefillActionType.PROCESS,
                    R.drawable.ic_cart,
                    R.string.process_refill_now
                )
            )

        _autoRefillAction.value = actions
    }

    private fun updateMed() {
        _manageAutoRefillData.apply {
            // Builds a fresh object each time, so lastFour and deliveryAddress are empty until
            // loadData fills them again.
            // Set at once (updateData runs on the main thread), so loadData's result lands on this object.
            value = ManageAutoRefillData().apply {
                medicationName = dataStore.medName
                medicationDescription = dataStore.medDescription
                dataStore.nextRefillDate?.let { nextDate ->
                    deliverByDate = dateParser.computeDate(nextDate, dataStore.deliveryDelta)
                    orderPlaced = dateParser.formatOrderPlaced(nextDate)
                    lastChangeDay = dateParser.computeDate(nextDate, dataStore.changeDelta)
                }
            }
        }
    }

    /**
     * Both outcomes clear showLoading on the current data object in place without posting it
     * again; only the state LiveData announces the result.
     */
    fun cancel() {
        disposables.add(
                ralvalorRepository.cancelAutoRefill(
                    dataStore.requireMedNameId(),
                    dataStore.requireQuantity()
                ).subscribeBy(
                onError = {
                    _manageAutoRefillData.value?.showLoading = false
                    _manageAutoRefillState.postValue(ManageAutoRefillState.CancelError)
                },
                onComplete = {
                    _manageAutoRefillData.value?.showLoading = false
                    _manageAutoRefillState.postValue(ManageAutoRefillState.CancelSuccess)
                })
        )
    }

    fun change() {
        navigationController.navigateToSelectDate()
    }

    /**
     * Pushes the next refill date seven days later, for example from the 10th to the 17th. If
     * parseDate returns null, newDate and rawNewDate are both stored as null and navigation still
     * happens.
     */
    fun delay() {
        val nextRefillDate = dateParser
            .parseDate(dataStore.nextRefillDate)
            ?.let { DateUtils.addDays(it, SIMPLE_DELAY_VALUE) }

        // save to the data store
        dataStore.newDate = nextRefillDate?.let { DateUtils.format(it) }
        dataStore.rawNewDate = nextRefillDate?.let { DateUtils.formatRaw(it) }

        // navigate to the submit change
        navigationController.navigateFromManageToSubmitChange()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * The new date is today plus seven days, not today; for example, on the 3rd it stores the
     * 10th.
     */
    fun process() {
        val today = dateParser.today()
        val nextRefillDate = DateUtils.addDays(today, SIMPLE_DELAY_VALUE)

        // save to data store
        dataStore.newDate = DateUtils.format(nextRefillDate)
        dataStore.rawNewDate = DateUtils.formatRaw(nextRefillDate)

        // navigate
        navigationController.navigateToConfirmProcessNow()
    }

    /**
     * updateMed must run before loadData so that the fetched card and address land on the freshly
     * built object.
     */
    fun updateData() {
        updateMed()
        // Delay is offered only when more than seven days separate the next refill from
        // expiration: 8 days enables it, exactly 7 does not.
        val delayEnabled = dateParser.daysBetween(
            dataStore.nextRefillDate,
            dataStore.expiration
        ) > SIMPLE_DELAY_VALUE
        // A missing or unparsable original date falls back to 0, which always counts as earlier
        // than today.
        val originalDate = dateParser
            .parseDate(dataStore.originalRefillDate)
            ?.let { DateUtils.toDate(it) }
            ?.time
            ?: 0L
        val originalRefillDate = dataStore.originalRefillDate
        // True only when an original date exists and differs from the current next refill date.
        val nextRefillChanged = originalRefillDate != null &&
                originalRefillDate != dataStore.nextRefillDate
        // Strictly earlier than the start of today as returned by dateParser.today().
        val originalDateValid = originalDate < DateUtils
            .toDate(dateParser.today())
            .time
        // processing now is only offered when the refill date was moved and the original date has passed
        val processNowEnabled = nextRefillChanged && originalDateValid

        updateActions(delayEnabled, processNowEnabled)
        loadData()
    }

    companion object {
        /**
         * Number of days used by delay and process, and as the threshold for offering delay.
         */
        private const val SIMPLE_DELAY_VALUE = 7
    }
}
