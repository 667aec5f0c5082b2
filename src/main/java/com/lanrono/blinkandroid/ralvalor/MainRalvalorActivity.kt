package com.lanrono.blinkandroid.ralvalor

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import navigation.ReverieTab

/** The Ralvalor main screen; the tab extra names the tab to show first. */
class MainRalvalorActivity : AppCompatActivity() {

    companion object {
        const val TAB = "tab"

        fun start(activity: Activity, tab: ReverieTab) {
            activity.startActivity(Intent(activity, MainRalvalorActivity::class.java).putExtra(TAB, tab))
        }
    }
}
