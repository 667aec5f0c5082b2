/*
 * Drives one survey of the checkout. fetchSurvey picks it from the repository's list, each
 * Answered event rebuilds its question tree with copy and reposts the rows, and submit sends it
 * before moving to the next survey or leaving the survey step. The rows are the title, the
 * questions currently shown (flattened from the tree) and a submit item enabled only when every
 * shown question has an answer.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ralvalor.CheckoutDataStore
import app.ralvalor.RalvalorRepository
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.exceptions.InvalidSurveyQuestionTypeException
import com.lanrono.blinkandroid.ralvalor.checkout.CheckoutFragment
import com.lanrono.blinkandroid.ralvalor.checkout.RalvalorCheckoutNavigationFlow
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import models.SurveyItem
import surveys.PrescriptionSurvey
import surveys.QuestionType
import surveys.SurveyContent.Question

/**
 * One survey of the checkout: loads the surveys, shows the one asked for (the first without an id),
 * takes the answers, and sends them all once every question shown is answered.
 */
class SurveyViewModel @Inject constructor(
    private val ralvalorRepository: RalvalorRepository,
    private val checkoutDataStore: CheckoutDataStore,
    private val checkoutNavigationFlow: RalvalorCheckoutNavigationFlow,
    private val tracker: SurveyTracker
) : ViewModel() {

    private val _state = MutableLiveData<SurveyViewState>()
    val state: LiveData<SurveyViewState> = _state

    /**
     * Null until a fetch finds a survey; answers and submit are ignored while it is null.
     */
    private var survey: PrescriptionSurvey? = null
    /**
     * Set by the caller before submitting. When true, submitting leaves the survey step instead of
     * opening the next survey.
     */
    private var isFromOrderSummary = false
    private val disposables = CompositeDisposable()

    fun setIsFromOrderSummary(fromOrderSummary: Boolean) {
        isFromOrderSummary = fromOrderSummary
    }

    fun fetchSurvey(surveyId: String?) {
        _state.value = SurveyViewState.Loading
        // Loading is set at once and the results are posted. With no id the first survey is taken,
        // and when none matches or the list is empty the survey step is skipped.
        disposables += ralvalorRepository.getSurveys().subscribeBy(onError = {
            _state.postValue(if (it is InvalidSurveyQuestionTypeException) {
                SurveyViewState.Error.InvalidQuestionTypeError(R.string.survey_invalid_question_type)
            } else {
                SurveyViewState.Error.FetchingError(it.message)
            })
        }, onSuccess = { surveys ->
            val found = surveys.firstOrNull { surveyId == null || it.id == surveyId }
            survey = found
            if (found == null) {
                checkoutNavigationFlow.moveToNextFragmentFrom(CheckoutFragment.SURVEY)
            } else {
                tracker.trackPageVisitClinicalAssessment(shown(found.questions).size)
                postItems()
            }
        })
    }

    fun handleEvent(event: SurveyEvent) {
        when (event) {
            is SurveyEvent.Answered -> {
                // The answer goes to the question with that id at any depth of the tree.
                survey = survey?.let { it.copy(questions = it.questions.map { q -> answer(q, event) }) }
                postItems()
            }
            SurveyEvent.SubmitClicked -> submit()
        }
    }

    /** Answers are required: nothing is sent while a question shown has none. */
    private fun submit() {
        // Returns without a message while any shown question is unanswered.
        val current = survey?.takeIf { allAnswered(it) } ?: return
        _state.value = SurveyViewState.Loading
        // Answers under sub-questions the patient can no longer see are cleared before sending.
        val sent = current.copy(questions = current.questions.map(::withoutHiddenAnswers))
        // On success the next survey is the one after this in checkoutDataStore.surveys: with [A,
        // B], finishing A opens B and finishing B moves the checkout on.
        disposables += ralvalorRepository.updateSurvey(sent).subscribeBy(onError = {
            _state.postValue(SurveyViewState.Error.CommonError(it.message))
            postItems()
        }, onComplete = {
            val surveys = checkoutDataStore.surveys.orEmpty()
            val next = surveys.getOrNull(surveys.indexOfFirst { it.id == current.id } + 1)
            if (next != null && !isFromOrderSummary) {
                checkoutNavigationFlow.nextSurvey(next.id)
            } else {
                checkoutNavigationFlow.moveToNextFragmentFrom(CheckoutFragment.SURVEY)
            }
        })
    }

    private fun postItems() {
        val current = survey ?: return
        // shown drops questions without an id, so every id here is non-null.
        _state.postValue(SurveyViewState.Success(listOf<SurveyItem>(SurveyItem.Header(current.title)) +
            shown(current.questions).map { SurveyItem.Question(it.id!!, it.text, it.type, it.answer) } +
            SurveyItem.Submit(allAnswered(current))))
    }

    /**
     * A blank answer such as "  " counts as missing. With Q1 answered yes its sub-question S1 must
     * be answered too, while any other answer to Q1 hides S1.
     */
    private fun allAnswered(survey: PrescriptionSurvey) = shown(survey.questions).all { !it.answer.isNullOrBlank() }

    /** The questions to answer: each one with an id, and the sub-questions of one answered yes. */
    private fun shown(questions: List<Question>?): List<Question> = questions.orEmpty().filter { it.id != null }
        .flatMap { listOf(it) + if (it.answer == QuestionType.YES) shown(it.subQuestions) else emptyList() }

    /**
     * Copies every question on the way, even those that don't match, so the result is a new tree.
     */
    private fun answer(question: Question, event: SurveyEvent.Answered): Question =
        if (question.id == event.questionId) question.copy(answer = event.answer)
        else question.copy(subQuestions = question.subQuestions?.map { answer(it, event) })

    /**
     * Sub-answers are kept, recursively, only under a yes. Under any other answer the whole
     * subtree is cleared, so S1's earlier answer is sent as null once Q1 changes to no.
     */
    private fun withoutHiddenAnswers(question: Question): Question = question.copy(
        subQuestions = question.subQuestions?.map {
            if (question.answer == QuestionType.YES) withoutHiddenAnswers(it) else clear(it)
        }
    )

    private fun clear(question: Question): Question =
        question.copy(answer = null, subQuestions = question.subQuestions?.map(::clear))

    /**
     * Disposing stops pending requests, so their callbacks no longer post state.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
