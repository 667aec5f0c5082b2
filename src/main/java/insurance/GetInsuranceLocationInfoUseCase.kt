package insurance

import api.service.MdvApi
import com.lanrono.blinkandroid.core.data.mdv.MdvLocationInfo
import io.reactivex.Single
import javax.inject.Inject

/** The user's location as the backend knows it, or the one of the given ZIP code. */
class GetInsuranceLocationInfoUseCase @Inject constructor(private val mdvApi: MdvApi) {

    fun getInfo(zipCode: String?): Single<MdvLocationInfo> =
        (if (zipCode == null) mdvApi.getLocation() else mdvApi.searchLocationByZip(zipCode))
            .map { it.result ?: throw IllegalStateException("No location") }
}
