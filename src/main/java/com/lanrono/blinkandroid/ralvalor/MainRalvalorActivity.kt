/*
 * Hosts the Ralvalor tab screen. onCreate adds one tab per ReverieTab and preselects the tab named
 * by the intent extra, and each later tab selection asks MainRalvalorNavigationController to swap
 * the fragment. LivePerson actions that need a chat token fetch one through RalvalorRepository
 * first. Those subscriptions collect in one CompositeDisposable, which is disposed in onDestroy.
 */
package com.lanrono.blinkandroid.ralvalor

import account.AccountRepository
import android.app.Activity
import app.ralvalor.RalvalorRepository
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.expswitch.SwitchExperienceDialogFragment
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonAction
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonController
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonListener
import com.lanrono.blinkandroid.ralvalor.singlefragmentactivity.SingleFragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import javax.inject.Inject
import navigation.ReverieTab

/** The Ralvalor main screen; the tab extra names the tab to show first. */
@AndroidEntryPoint(AppCompatActivity::class)
class MainRalvalorActivity : Hilt_MainRalvalorActivity(), LivePersonListener,
    SwitchExperienceDialogFragment.OnSwitchListener {

    companion object {
        const val TAB = "tab"
        /**
         * onSwitch starts this activity by its class name string, so the class is resolved only at
         * launch. A renamed class fails at run time, not at compile time.
         */
        const val ECOMM_MAIN_SCREEN = "com.lanrono.blinkandroid.ecomm.MainEcommActivity"
        const val CONTACT_SUPPORT = 999

        fun start(activity: Activity, tab: ReverieTab) {
            activity.startActivity(Intent(activity, MainRalvalorActivity::class.java).putExtra(TAB, tab))
        }
    }

    @Inject
    lateinit var navigator: MainRalvalorNavigationController

    @Inject
    lateinit var livePersonController: LivePersonController

    @Inject
    lateinit var ralvalorRepository: RalvalorRepository

    @Inject
    lateinit var accountRepository: AccountRepository

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_ralvalor)
        // A missing or wrong-typed extra falls back to MY_MEDS, for example when the activity is
        // launched without start().
        val first = intent.getSerializableExtra(TAB) as? ReverieTab ?: ReverieTab.MY_MEDS
        val tabs = findViewById<TabLayout>(R.id.mainRalvalorTabs)
        // The second addTab argument selects only the first tab as it is added. The listener is
        // attached afterwards, so this preselection triggers no navigation.
        ReverieTab.values().forEach { tab ->
            tabs.addTab(tabs.newTab().setText(tabTitle(tab)).setTag(tab), tab == first)
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = navigator.goToTab(tab.tag as ReverieTab)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // Only a fresh start navigates here. After recreation, the fragment manager restores the
        // fragment that was shown.
        if (savedInstanceState == null) navigator.goToTab(first)
    }

    /** Medication details end with 999 when the patient asks for support: the support tab opens. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SingleFragmentActivity.REQUEST_CODE && resultCode == CONTACT_SUPPORT) {
            // getTabAt uses the enum ordinal. That works because onCreate added the tabs in
            // ReverieTab.values() order, so reordering either one breaks this lookup.
            findViewById<TabLayout>(R.id.mainRalvalorTabs).getTabAt(ReverieTab.SUPPORT.ordinal)?.select()
        }
    }

    private fun tabTitle(tab: ReverieTab) = when (tab) {
        ReverieTab.MY_MEDS -> R.string.tab_my_meds
        ReverieTab.SUPPORT -> R.string.tab_support
    }

    /**
     * The signed-in user's chat: a chat token from the server starts LivePerson, then the user's
     * name and phone are set and the conversation opens.
     */
    override fun handleLivePersonAction(action: LivePersonAction) {
        when (action) {
            // Fetches a token, then re-enters this method as Initialize with the current user,
            // which reuses that branch.
            LivePersonAction.StartImplicitFlow -> withChatToken {
                handleLivePersonAction(LivePersonAction.Initialize(it, accountRepository.getCurrentUser()))
            }
            is LivePersonAction.Initialize -> livePersonController.initializeLivePerson(this, action.jwt) { success ->
                if (success) {
                    // The user may be null, and the conversation still opens. A failed
                    // initialization does nothing.
                    action.user?.let { livePersonController.setUserProperties(it) }
                    livePersonController.showConversation(this)
                }
            }
            LivePersonAction.GetNewToken -> withChatToken { livePersonController.refreshToken(it) }
            is LivePersonAction.SetUser -> livePersonController.setUserProperties(action.user)
            LivePersonAction.ShowConversation -> livePersonController.showConversation(this)
            LivePersonAction.Reset -> livePersonController.reset(this)
        }
    }

    /**
     * Runs then on the main thread with the fetched token. On error it only logs, and then is
     * never called. The subscription sits in disposables so that onDestroy cancels it.
     */
    private fun withChatToken(then: (String) -> Unit) {
        disposables += ralvalorRepository.fetchLiveChatToken()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Logger.logError(it) }, onSuccess = then)
    }

    /** The user switched to ecomm: its main screen (written with the ecomm screens) takes over. */
    override fun onSwitch() {
        startActivity(Intent().setClassName(this, ECOMM_MAIN_SCREEN))
        finish()
    }

    override fun onDestroy() {
        // Cancels pending token fetches so their callbacks cannot run after the activity is
        // destroyed.
        disposables.dispose()
        super.onDestroy()
    }
}
