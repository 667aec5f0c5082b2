/*
 * Implements LocationProvider by holding city, state and county strings that callers set,
 * formatting them on request, and reading the device's last known position from the fused location
 * client. Each subscription to getCurrentLocation starts its own lookup and emits one Optional.
 */
package app.ui.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Implementation of [LocationProvider] that reads the device's last known location.
 */
class DeviceLocationProvider(
    private val context: Context
) : LocationProvider {

    /**
     * Nothing in this class derives these fields from the device location; they hold only what the
     * setters store, and zipCode has no setter here.
     */
    private var city: String? = null
    private var zipCode: String? = null
    private var state: String? = null
    private var county: String? = null

    override fun setCity(city: String?) {
        this.city = city
    }

    override fun setState(state: String?) {
        this.state = state
    }

    override fun setCounty(county: String?) {
        this.county = county
    }

    /**
     * Returns the value of the city captured for the current location.
     *
     * @return city value
     */
    override fun getCity(): String? {
        return city
    }

    override fun getState(): String? {
        return state
    }

    /**
     * All three parts must be non-null for the combined form; for county Kings, state NY and city
     * Brooklyn it returns "Kings, NY (Brooklyn)", otherwise the bare city, which may itself be
     * null.
     */
    override fun getFormattedLocation(): String? {
        val city = getCity()
        if (getCity() != null && getState() != null && getCounty() != null) {
            return "${getCounty()}, ${getState()} (${getCity()})"
        }
        return city
    }

    override fun getZipCode(): String? {
        return zipCode
    }

    /**
     * Returns the device's current location.
     *
     * @return current location wrapped in [Optional]
     */
    @SuppressLint("MissingPermission")
    override fun getCurrentLocation(): Single<Optional<LatLng>> {
        // Single.create defers the work, so nothing is requested until subscription, and each
        // subscription makes a new request.
        return Single.create { emitter ->
            requestLocationUpdate(this, emitter)
        }
    }

    private fun requestLocationUpdate(
        provider: DeviceLocationProvider,
        emitter: SingleEmitter<Optional<LatLng>>
    ) {
        val locationProviderClient = LocationServices.getFusedLocationProviderClient(provider.context)
        // lastLocation yields a cached fix and does not request a new one, so it can succeed with
        // a null location.
        val locationTask = locationProviderClient.lastLocation
        locationTask.addOnSuccessListener { location -> onLocationResult(emitter, location) }
        locationTask.addOnFailureListener { error -> onLocationError(emitter, error) }
    }

    private fun onLocationResult(
        emitter: SingleEmitter<Optional<LatLng>>,
        location: Location?
    ) {
        location?.let {
            // A non-null fix is copied into a LatLng of its latitude and longitude.
            emitter.onSuccess(Optional.of(LatLng(it.latitude, it.longitude)))} ?: emitter.onSuccess(
            Optional.of(null))
    }

    /**
     * A failed task is emitted through onSuccess rather than onError, so subscribers handle it on
     * the success path.
     */
    private fun onLocationError(emitter: SingleEmitter<Optional<LatLng>>, throwable: Exception) {
        emitter.onSuccess(Optional.of(null))
    }

    fun getCounty(): String? {
        return county
    }
}
