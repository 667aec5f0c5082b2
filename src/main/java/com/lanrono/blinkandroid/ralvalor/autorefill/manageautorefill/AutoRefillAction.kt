/*
 * The three actions offered on the manage screen, each paired with the icon and label resources
 * its row shows.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

enum class AutoRefillActionType { DELAY, CHANGE, PROCESS }

class AutoRefillActionData(val type: AutoRefillActionType, @DrawableRes val icon: Int, @StringRes val text: Int)
