package app.ralvalor

import com.lanrono.blinkandroid.core.ralvalor.common.SystemMessage
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.V3PrescriptionsResponse
import javax.inject.Inject
import javax.inject.Singleton

/**
 * In-memory cache of the signed-in patient's Ralvalor data, filled by RalvalorRepository and read
 * by the screens. One instance for the whole app.
 */
@Singleton
class RalvalorDataStore @Inject constructor() {

    var prescriptions: List<Prescription>? = null
        private set

    var summary: V3PrescriptionsResponse.Summary? = null
        private set

    /**
     * The system messages last loaded; a dismissed one is removed right away.
     */
    var systemMessages: List<SystemMessage>? = null

    fun savePrescriptions(prescriptions: List<Prescription>) {
        this.prescriptions = prescriptions
    }

    fun saveSummary(summary: V3PrescriptionsResponse.Summary?) {
        this.summary = summary
    }

    fun removeSystemMessage(messageId: String) {
        systemMessages = systemMessages?.filterNot { it.id == messageId }
    }

    fun clear() {
        prescriptions = null
        summary = null
        systemMessages = null
    }
}
