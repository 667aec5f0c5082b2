/*
 * Holds the medical form's patient profile in LiveData, loaded once and then edited in memory. add
 * and remove replace the value with a copied profile, which the fragment observes to redraw. save
 * sends the current profile and, after it and any survey load complete, asks the checkout
 * navigation flow for the next step. loading and error are set around each request for the layout
 * to bind.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.medicalform

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ralvalor.RalvalorRepository
import com.lanrono.blinkandroid.ralvalor.checkout.CheckoutFragment
import com.lanrono.blinkandroid.ralvalor.checkout.RalvalorCheckoutNavigationFlow
import com.lanrono.blinkandroid.shared.configurablesearch.SearchType
import f4.PatientProfile
import f4.SimpleDrug
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

/**
 * The checkout's medical form: the patient's allergies, medical conditions and other medications,
 * each picked through the configurable search. Saving stores the profile; in the first pass it also
 * loads the order's surveys before the checkout moves on.
 */
class MedicalFormViewModel @Inject constructor(
    private val repository: RalvalorRepository,
    private val checkoutNavigationFlow: RalvalorCheckoutNavigationFlow
) : ViewModel() {

    /**
     * Stays null until the first load ends, and add, remove and save do nothing while it is null.
     */
    private val _profile = MutableLiveData<PatientProfile>()
    val profile: LiveData<PatientProfile> = _profile

    val loading = MutableLiveData(false)
    val error = MutableLiveData<String?>()

    private val disposables = CompositeDisposable()

    fun loadProfile() {
        // A second call, such as after the view is recreated, keeps the loaded or edited profile
        // instead of fetching again.
        if (_profile.value != null) return
        loading.value = true
        // On failure an empty profile is posted so the form still shows and can be filled in. The
        // callbacks use postValue, which may be called from any thread.
        disposables += repository.getPatientProfile().subscribeBy(onError = {
            _profile.postValue(PatientProfile(emptyList(), emptyList(), emptyList()))
            error.postValue(it.message)
            loading.postValue(false)
        }, onSuccess = {
            _profile.postValue(it)
            loading.postValue(false)
        })
    }

    /** Adds a picked search result; one already on the form is not added twice. */
    fun add(type: SearchType, id: String?, name: String) {
        val profile = _profile.value ?: return
        _profile.value = when (type) {
            SearchType.ALLERGENS -> profile.copy(allergies = (profile.allergies + name).distinct())
            SearchType.MEDICAL_CONDITIONS -> profile.copy(medicalConditions = (profile.medicalConditions + name).distinct())
            // The id is parsed to Int and is null when absent or not numeric. Duplicates match by
            // id, or by description when the id is null, and the first one stays: adding id "42"
            // twice keeps one drug.
            SearchType.DRUGS -> profile.copy(otherMedications = (profile.otherMedications + SimpleDrug(id?.toIntOrNull(), name))
                .distinctBy { it.id ?: it.description })
        }
    }

    fun remove(type: SearchType, name: String) {
        val profile = _profile.value ?: return
        _profile.value = when (type) {
            // List minus drops only the first equal name, while the drug branch drops every drug
            // with that description.
            SearchType.ALLERGENS -> profile.copy(allergies = profile.allergies - name)
            SearchType.MEDICAL_CONDITIONS -> profile.copy(medicalConditions = profile.medicalConditions - name)
            SearchType.DRUGS -> profile.copy(otherMedications = profile.otherMedications.filter { it.description != name })
        }
    }

    fun save(returnToOrderSummary: Boolean) {
        val profile = _profile.value ?: return
        loading.value = true
        error.value = null
        // Only the survey load's completion counts, and its value is ignored. A failure in either
        // request keeps the checkout on the form with error set.
        disposables += repository.savePatientProfile(profile)
            .andThen(if (returnToOrderSummary) Completable.complete() else repository.getSurveys().ignoreElement())
            .subscribeBy(onError = {
                error.postValue(it.message)
                loading.postValue(false)
            }, onComplete = {
                loading.postValue(false)
                checkoutNavigationFlow.moveToNextFragmentFrom(CheckoutFragment.MEDICAL_FORM)
            })
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
