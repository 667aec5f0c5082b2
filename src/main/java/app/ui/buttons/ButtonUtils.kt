/*
 * Forwards to ButtonIcons.setIconAndText, setting the button's icon and label in one call.
 */
package app.ui.buttons

import androidx.annotation.DrawableRes
import app.ui.extensions.ButtonIcons
import com.lanrono.blinkandroid.widgets.ralvalor.IconButton

object ButtonUtils {
    fun setIcon(button: IconButton, @DrawableRes icon: Int, text: String) = ButtonIcons.setIconAndText(button, icon, text)
}
