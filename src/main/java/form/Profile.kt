/*
 * Form state for the update-profile screen. Only isSaving's setter calls notifyChange, so setting
 * any other field alone raises no event.
 */
package form

import androidx.databinding.BaseObservable

/** The editable profile on the update-profile screen. A change of isSaving notifies the screen. */
class Profile : BaseObservable() {
    var isSaving: Boolean = false
        set(value) {
            field = value
            // notifyChange reports every property as changed and fires even when the value is the
            // same; for example, setting false twice notifies twice.
            notifyChange()
        }
    var firstName: String? = null
    var lastName: String? = null
    var mobileNumber: String? = null
    var email: String? = null
    var zipCode: String? = null
    var dateOfBirth: String? = null
    var gender: String? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var city: String? = null
    var state: String? = null
    var country: String? = null
    var memberId: String? = null
    var isVerified: Boolean = false
    var smsOptIn: Boolean? = null
    var emailOptIn: Boolean? = null
}
