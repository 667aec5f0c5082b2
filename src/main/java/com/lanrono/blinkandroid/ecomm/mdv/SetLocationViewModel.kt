/*
 * Backs the set-location dialog: each action asks MdvApi for location info and reports the outcome
 * as a SetLocationViewState in state. loadZipCode and fetchCurrentLocation emit Updated to fill
 * the field, and submitZipCode emits Success once the server accepts the ZIP. Every failure goes
 * through onError as Error. All subscriptions are held in one CompositeDisposable cleared in
 * onCleared.
 */
package com.lanrono.blinkandroid.ecomm.mdv

import com.lanrono.blinkandroid.core.data.error.BlinkError
import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.service.MdvApi
import app.ui.helpers.LocationProvider
import com.lanrono.blinkandroid.core.data.mdv.MdvLocationInfo
import com.lanrono.blinkandroid.network.models.GenericApiResponse
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import retrofit2.HttpException

/** Reads, checks and sets the user's location by ZIP code or by the device's location. */
@HiltViewModel
class SetLocationViewModel @Inject constructor(
    private val mdvApi: MdvApi,
    private val locationProvider: LocationProvider,
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val stateData = MutableLiveData<SetLocationViewState>()
    /**
     * Exposed read-only; only this class writes stateData.
     */
    val state: LiveData<SetLocationViewState> = stateData

    fun loadZipCode() {
        // A response without a ZIP code emits nothing, so the field keeps what it had.
        request(mdvApi.getLocation()) { it.zipCode?.let { zip -> stateData.value = SetLocationViewState.Updated(zip) } }
    }

    /** A ZIP code is five digits; anything else is refused before asking the server. */
    fun submitZipCode(zipCode: String) {
        val zip = zipCode.trim()
        // For example, "  12345 " is trimmed and accepted, while "1234" or "12345-6789" emits
        // Error(null) without any request.
        if (!isValidZip(zip)) {
            stateData.value = SetLocationViewState.Error(null)
            return
        }
        request(mdvApi.searchLocationByZip(zip)) { stateData.value = SetLocationViewState.Success(it.zipCode ?: zip) }
    }

    fun fetchCurrentLocation() {
        disposables += locationProvider.getCurrentLocation()
            .map { it.value ?: platformLocation() }
            .flatMap { mdvApi.inferLocation(it.latitude, it.longitude) }
            .map { it.result ?: MdvLocationInfo() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = ::onError, onSuccess = { info ->
                info.zipCode?.let { stateData.value = SetLocationViewState.Updated(it) }
            })
    }

    /** Without a fix from Play Services, the newest last known location of the platform's providers. */
    @SuppressLint("MissingPermission")
    private fun platformLocation(): LatLng {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Every enabled provider is asked; providers with no last location are dropped, and the
        // location with the greatest time wins.
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            ?: throw IllegalStateException("No device location")
        return LatLng(location.latitude, location.longitude)
    }

    private fun request(call: Single<GenericApiResponse<MdvLocationInfo>>, onLocation: (MdvLocationInfo) -> Unit) {
        disposables += call
            .map { it.result ?: MdvLocationInfo() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = ::onError, onSuccess = onLocation)
    }

    private fun onError(error: Throwable) {
        // Only errors that BlinkError.from turns into a BlinkError keep their message; any other
        // error leaves the message null.
        val message = (BlinkError.from(error) as? BlinkError)?.message
        stateData.value = SetLocationViewState.Error(message)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /**
         * Kept in the companion so callers can check a ZIP without the ViewModel; matches requires
         * the whole string to be exactly five digits.
         */
        fun isValidZip(zip: String) = zip.matches(Regex("\\d{5}"))
    }
}
