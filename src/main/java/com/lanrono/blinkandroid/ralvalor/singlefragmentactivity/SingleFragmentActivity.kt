package com.lanrono.blinkandroid.ralvalor.singlefragmentactivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows one screen under a title, started for a result. The screen sits on the back stack, so
 * popping it closes the activity; a screen may also end it with a result code of its own.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SingleFragmentActivity : Hilt_SingleFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)
        setTitle(intent.getIntExtra(TITLE, 0))
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) finish()
        }
        if (savedInstanceState == null) {
            val fragment = intent.getSerializableExtra(FRAGMENT) as SingleFragment
            supportFragmentManager.beginTransaction()
                .replace(R.id.mainRalvalorContainer, fragment.create())
                .addToBackStack(null)
                .commit()
        }
    }

    companion object {
        const val REQUEST_CODE = 4700
        private const val FRAGMENT = "fragment"
        private const val TITLE = "title"

        fun start(activity: Activity, fragment: SingleFragment, @StringRes title: Int) {
            activity.startActivityForResult(
                Intent(activity, SingleFragmentActivity::class.java).putExtra(FRAGMENT, fragment).putExtra(TITLE, title),
                REQUEST_CODE
            )
        }
    }
}
