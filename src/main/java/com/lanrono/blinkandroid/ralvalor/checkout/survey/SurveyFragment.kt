/*
 * Shows a survey as a list and drives it from the state of SurveyViewModel. When the view is
 * created, it asks the view model to fetch the survey whose id comes from the navigation
 * arguments, passes on the order-summary flag, and then observes state. A loading state shows the
 * loader. Success hides the loader and hands the items to the adapter. Errors hide the loader and
 * open a dialog. Events from the adapter are sent back to the view model, so the view model owns
 * all survey logic.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.survey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.bpp.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import extensions.observe
import extensions.showDialog
import app.ui.helpers.AlertDialogs
import app.ui.helpers.CallUtils
import app.ui.helpers.hide
import app.ui.helpers.show
import models.SurveyItem

class SurveyFragment : Hilt_SurveyFragment() {

    val viewModel: SurveyViewModel by viewModels()

    /**
     * Read lazily because the arguments are only reachable once the fragment has them, and
     * requireArguments throws if none were set.
     */
    private val surveyId by lazy {
        SurveyFragmentArgs.fromBundle(requireArguments()).nextSurveyId
    }

    private val fromOrderSummary by lazy {
        SurveyFragmentArgs.fromBundle(requireArguments()).isFromOrderSummary
    }

    /**
     * Created once per fragment instance and kept across view recreations, and every adapter event
     * is passed unchanged to handleEvent.
     */
    val adapter by lazy {
        SurveyAdapter { viewModel.handleEvent(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_survey, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // State may already arrive here, and handleSurvey only needs the adapter object and the
        // loader, so it works even before the list has its adapter.
        initViewModel()
        initRecyclerView()
    }

    override fun onDestroyView() {
        // The adapter outlives the view: let go of the old list so it is not kept with it.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerview_survey).adapter = null
        super.onDestroyView()
    }

    private fun initViewModel() {
        // Runs on each view creation, so coming back to this fragment from the back stack starts a
        // new fetch.
        viewModel.fetchSurvey(surveyId)
        viewModel.setIsFromOrderSummary(fromOrderSummary)
        observe(viewModel.state, ::handleState)
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(ViewIds.recyclerview_survey).adapter = adapter
    }

    private fun handleState(state: SurveyViewState) {
        when (state) {
            SurveyViewState.Loading -> showLoader()
            is SurveyViewState.Success -> handleSurvey(state.surveyItems)
            is SurveyViewState.Error -> handleError(state)
        }
    }

    private fun handleSurvey(items: List<SurveyItem>) {
        hideLoader()
        adapter.setItems(items)
    }

    private fun handleError(error: SurveyViewState.Error) {
        hideLoader()
        when (error) {
            is SurveyViewState.Error.InvalidQuestionTypeError -> handleInvalidQuestionError(error)
            is SurveyViewState.Error.FetchingError -> {
                // When the error carries no message, the generic network text is shown instead.
                val errorMessage = error.message ?: getString(R.string.generic_network_error)
                // Retry repeats the fetch with the same survey id, and this dialog shares its tag
                // with the common error dialog.
                AlertDialogs.createTwoButtonDialog(
                    message = errorMessage,
                    positiveButtonRes = R.string.retry,
                    positiveButtonListener = { viewModel.fetchSurvey(surveyId) }
                ).showDialog(childFragmentManager, "SurveyErrorDialog")
            }
            is SurveyViewState.Error.CommonError -> {
                val errorMessage = error.message ?: getString(R.string.generic_network_error)
                AlertDialogs.createTwoButtonDialog(
                    message = errorMessage,
                    positiveButtonRes = R.string.ok
                ).showDialog(childFragmentManager, "SurveyErrorDialog")
            }
        }
    }

    /**
     * The dialog cannot be dismissed, so the user must choose to call or to exit, and both choices
     * finish the hosting activity.
     */
    private fun handleInvalidQuestionError(error: SurveyViewState.Error.InvalidQuestionTypeError) {
        val errorMessage = getString(error.messageRes)
        AlertDialogs.createTwoButtonDialog(
            message = errorMessage,
            positiveButtonRes = R.string.call,
            negativeButtonRes = R.string.exit,
            isCancelable = false,
            positiveButtonListener = { callHelp() },
            negativeButtonListener = { requireActivity().finish() }
        ).showDialog(childFragmentManager, "InvalidSurveyErrorDialog")
    }

    private fun callHelp() {
        // Starts a dial with the support number from resources, then closes the activity just as
        // the exit button does.
        CallUtils.dial(requireContext(), getString(R.string.ralvalor_cx_number))
        requireActivity().finish()
    }

    /**
     * The loader is looked up by id on each call, and requireView throws if this runs after the
     * view is gone.
     */
    private fun showLoader() = requireView().findViewById<RelativeLayout>(ViewIds.LOADER).show()

    private fun hideLoader() = requireView().findViewById<RelativeLayout>(ViewIds.LOADER).hide()
}
