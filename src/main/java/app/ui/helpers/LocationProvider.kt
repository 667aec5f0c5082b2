package app.ui.helpers

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Single

/**
 * An interface that provides the device's current location.
 */
interface LocationProvider {
    /**
     * Place fields are set by callers, separately from the coordinates that getCurrentLocation
     * returns.
     */
    fun setCity(city: String?)

    fun setState(state: String?)

    fun setCounty(county: String?)

    /**
     * Returns the value of the city captured for the current location.
     *
     * @return city value
     */
    fun getCity(): String?

    fun getState(): String?

    fun getZipCode(): String?

    fun getFormattedLocation(): String?

    /**
     * Returns the device's current location.
     *
     * @return current location wrapped in [Optional]
     */
    fun getCurrentLocation(): Single<Optional<LatLng>>
}
