/*
 * Sets the icon first and then the label on an IconButton.
 */
package app.ui.extensions

import androidx.annotation.DrawableRes
import com.lanrono.blinkandroid.widgets.ralvalor.IconButton

object ButtonIcons {
    fun setIconAndText(button: IconButton, @DrawableRes icon: Int, text: String) {
        button.setIcon(icon)
        button.setLabel(text)
    }
}
