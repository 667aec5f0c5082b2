/*
 * Builds an alert with a placeholder message, loads the exit token's splash prescriptions, and
 * replaces the message with one medication name per line; a load failure dismisses the dialog.
 * showOnce keeps a process-wide set of tokens already shown, so each token gets the dialog at most
 * once while the process lives.
 */
package com.lanrono.blinkandroid.ralvalor.reveriesplash

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ralvalor.RalvalorRepository
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

/**
 * Welcomes a verified patient with the prescriptions found for the exit token, once per token.
 */
@AndroidEntryPoint(DialogFragment::class)
class RalvalorSplashDialogFragment : Hilt_RalvalorSplashDialogFragment() {

    @Inject
    lateinit var ralvalorRepository: RalvalorRepository

    private val disposables = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The message starts as a single space so the alert keeps its message area, which
        // setMessage can fill after create.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.splash_title)
            .setMessage(" ")
            .setPositiveButton(R.string.ok, null)
            .create()
        disposables += ralvalorRepository.loadSplashPrescriptions(requireArguments().getString(EXIT_TOKEN))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { dismissAllowingStateLoss() },
                onSuccess = { result -> dialog.setMessage(result.prescriptions.joinToString("\n") { it.medication.name }) }
            )
        return dialog
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ralvalor_splash"
        private const val EXIT_TOKEN = "exit_token"
        private val shownTokens = mutableSetOf<String>()

        fun showOnce(fragmentManager: FragmentManager, exitToken: String) {
            // add returns false for a token already in the set, so a repeat call returns without
            // showing. The token is recorded before the dialog is shown.
            if (!shownTokens.add(exitToken)) return
            RalvalorSplashDialogFragment().apply {
                arguments = Bundle().apply { putString(EXIT_TOKEN, exitToken) }
            }.show(fragmentManager, TAG)
        }
    }
}
