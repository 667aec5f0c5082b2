/*
 * Binds the patient-profile layout's views to the loading and error LiveData of a
 * MedicalFormViewModel. The constructor finds nine views by id, stores this binding on the root
 * and calls invalidateAll, which marks the binding dirty and asks for a rebind; setViewModel does
 * the same. executeBindings registers both LiveData in observable slots 0 and 1, so a later value
 * change reaches onFieldChange, which sets the dirty bit again and schedules another pass. One
 * dirty bit covers everything, so each pass rewrites all four view properties.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.checkout.medicalform.MedicalFormViewModel;

/**
 * Binding for the fragment_patient_profile layout (the checkout's medical form). The layout's
 * expressions: the progress bar shows while viewModel.loading, which also disables continue; the
 * error text shows viewModel.error when there is one.
 */
public class FragmentPatientProfileBinding extends ViewDataBinding {
  @NonNull public final LinearLayout allergiesList;
  @NonNull public final View addAllergyButton;
  @NonNull public final LinearLayout conditionsList;
  @NonNull public final View addConditionButton;
  @NonNull public final LinearLayout medicationsList;
  @NonNull public final View addMedicationButton;
  @NonNull public final TextView medicalFormError;
  @NonNull public final View medicalFormProgress;
  @NonNull public final View continueButton;

  /**
   * Null until setViewModel is called; executeBindings then treats the form as not loading and
   * without an error.
   */
  @Nullable private MedicalFormViewModel mViewModel;
  /**
   * Starts at -1 (every bit set), so hasPendingBindings is true before the first pass; after that
   * only bit 0 is ever set.
   */
  private long mDirtyFlags = -1L;

  public FragmentPatientProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 is the number of observable slots: the loading LiveData at local field id 0 and the error
    // LiveData at id 1.
    super(bindingComponent, root, 2);
    allergiesList = root.findViewById(R.id.allergiesList);
    addAllergyButton = root.findViewById(R.id.addAllergyButton);
    conditionsList = root.findViewById(R.id.conditionsList);
    addConditionButton = root.findViewById(R.id.addConditionButton);
    medicationsList = root.findViewById(R.id.medicationsList);
    addMedicationButton = root.findViewById(R.id.addMedicationButton);
    medicalFormError = root.findViewById(R.id.medicalFormError);
    medicalFormProgress = root.findViewById(R.id.medicalFormProgress);
    continueButton = root.findViewById(R.id.continueButton);
    // Clears the layout tag before setRootTag stores this binding on the root.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static FragmentPatientProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Data binding resolves the binding class for R.layout.fragment_patient_profile, so the object
    // returned is the one created for that layout.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_patient_profile, root, attachToRoot);
  }

  public void setViewModel(@Nullable MedicalFormViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so the view model can only be set through setViewModel.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized(this) {
      // localFieldId is not checked: a change in either LiveData sets the one dirty bit, and
      // returning true tells the base class to schedule a rebind.
      mDirtyFlags |= 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The flag is cleared before the values are read, so a change that arrives during this pass
      // sets it again and causes one more pass.
      mDirtyFlags = 0L;
    }
    LiveData<Boolean> loadingLive = mViewModel != null ? mViewModel.getLoading() : null;
    LiveData<String> errorLive = mViewModel != null ? mViewModel.getError() : null;
    // A null LiveData (no view model) clears the slot; a new view model's LiveData replaces the
    // one observed before.
    updateLiveDataRegistration(0, loadingLive);
    updateLiveDataRegistration(1, errorLive);
    // A LiveData with no value yet counts as not loading: the progress is GONE and continue stays
    // enabled.
    boolean loading = loadingLive != null && Boolean.TRUE.equals(loadingLive.getValue());
    String error = errorLive != null ? errorLive.getValue() : null;
    medicalFormProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    continueButton.setEnabled(!loading);
    medicalFormError.setText(error);
    // Only a null error hides the text; an empty string still makes it VISIBLE.
    medicalFormError.setVisibility(error != null ? View.VISIBLE : View.GONE);
  }
}
