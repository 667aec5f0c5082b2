package forms

/** The change-password inputs, filled in from the screen's fields. */
class ChangePasswordForm {
    var currentPassword: String? = null
    var newPassword: String? = null
}
