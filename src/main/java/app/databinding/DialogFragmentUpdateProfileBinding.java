/*
 * Connects the update-profile dialog's views to the Profile held by an UpdateProfileViewModel, in
 * both directions. User edits come in through two text watchers (phone, ZIP), the gender group
 * listener and the two opt-in listeners, and each writes into the current Profile found through
 * profile(). executeBindings observes the profile LiveData under local field 0 and the Profile
 * under field 1, so replacing or changing the profile schedules another pass. That pass refreshes
 * the read-only texts, editable fields, gender, opt-ins and saving state, comparing first so the
 * listeners do not loop.
 */
package app.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.profile.UpdateProfileViewModel;

import form.Profile;

/**
 * Binding for the dialog_fragment_update_profile layout. The layout's expressions: the name,
 * email, date of birth and member id texts show viewModel.profile; phone, ZIP, gender and the two
 * opt-ins are two-way bound to it; the progress bar shows while profile.isSaving; save calls
 * viewModel.save().
 */
public class DialogFragmentUpdateProfileBinding extends ViewDataBinding {
  @NonNull public final View closeButton;
  @NonNull public final TextView nameText;
  @NonNull public final TextView emailText;
  @NonNull public final EditText phoneInput;
  @NonNull public final EditText zipInput;
  @NonNull public final RadioGroup genderGroup;
  @NonNull public final TextView dobText;
  @NonNull public final TextView memberIdText;
  @NonNull public final CheckBox smsOptInCheck;
  @NonNull public final CheckBox emailOptInCheck;
  @NonNull public final LinearLayout attestationsContainer;
  @NonNull public final TextView attestationsError;
  @NonNull public final View saveButton;
  @NonNull public final View progress;
  @NonNull public final TextView messageText;

  @Nullable private UpdateProfileViewModel mViewModel;
  private long mDirtyFlags = -1L;

  public DialogFragmentUpdateProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two local fields, one for the profile LiveData and one for the Profile object.
    super(bindingComponent, root, 2);
    closeButton = root.findViewById(R.id.closeButton);
    nameText = root.findViewById(R.id.nameText);
    emailText = root.findViewById(R.id.emailText);
    phoneInput = root.findViewById(R.id.phoneInput);
    zipInput = root.findViewById(R.id.zipInput);
    genderGroup = root.findViewById(R.id.genderGroup);
    dobText = root.findViewById(R.id.dobText);
    memberIdText = root.findViewById(R.id.memberIdText);
    smsOptInCheck = root.findViewById(R.id.smsOptInCheck);
    emailOptInCheck = root.findViewById(R.id.emailOptInCheck);
    attestationsContainer = root.findViewById(R.id.attestationsContainer);
    attestationsError = root.findViewById(R.id.attestationsError);
    saveButton = root.findViewById(R.id.saveButton);
    progress = root.findViewById(R.id.progress);
    messageText = root.findViewById(R.id.messageText);
    phoneInput.addTextChangedListener(new FieldWatcher(true));
    zipInput.addTextChangedListener(new FieldWatcher(false));
    genderGroup.setOnCheckedChangeListener((group, checkedId) -> {
      Profile profile = profile();
      // radioMale maps to "MALE" and any other checked id to "FEMALE". A checkedId of -1, sent
      // when the group is cleared, leaves the gender as it was.
      if (profile != null && checkedId != -1) profile.setGender(checkedId == R.id.radioMale ? "MALE" : "FEMALE");
    });
    smsOptInCheck.setOnCheckedChangeListener((view, checked) -> {
      Profile profile = profile();
      // The opt-in listeners also fire when executeBindings changes a box's state, writing the
      // state just shown back into the profile.
      if (profile != null) profile.setSmsOptIn(checked);
    });
    emailOptInCheck.setOnCheckedChangeListener((view, checked) -> {
      Profile profile = profile();
      if (profile != null) profile.setEmailOptIn(checked);
    });
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static DialogFragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_update_profile, root, attachToRoot);
  }

  public void setViewModel(@Nullable UpdateProfileViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Nullable
  private Profile profile() {
    // Reads the LiveData afresh on each call, so listeners act on the current Profile; returns
    // null when no model or no profile is set.
    return mViewModel != null ? mViewModel.getProfile().getValue() : null;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    final UpdateProfileViewModel viewModel = mViewModel;
    LiveData<Profile> profileLive = viewModel != null ? viewModel.getProfile() : null;
    updateLiveDataRegistration(0, profileLive);
    Profile profile = profileLive != null ? profileLive.getValue() : null;
    updateRegistration(1, profile);
    // Set before the null check, so the save action follows the model even when no profile is
    // loaded.
    saveButton.setOnClickListener(viewModel != null ? v -> viewModel.save() : null);
    boolean saving = profile != null && profile.isSaving();
    progress.setVisibility(saving ? View.VISIBLE : View.GONE);
    // With no profile, saving is false, so progress is hidden and save is enabled.
    saveButton.setEnabled(!saving);
    // Without a profile, the remaining views keep whatever they last showed.
    if (profile == null) return;
    // Null parts become empty and the result is trimmed. For example, first name "Ana" with no
    // last name gives "Ana ", shown as "Ana"; if both are null, the text is empty.
    String name = (profile.getFirstName() != null ? profile.getFirstName() : "") + " "
        + (profile.getLastName() != null ? profile.getLastName() : "");
    nameText.setText(name.trim());
    emailText.setText(profile.getEmail());
    dobText.setText(profile.getDateOfBirth());
    memberIdText.setText(profile.getMemberId());
    setIfChanged(phoneInput, profile.getMobileNumber());
    setIfChanged(zipInput, profile.getZipCode());
    String gender = profile.getGender();
    // Matching ignores case, so "female" selects radioFemale; any other value, including null,
    // gives -1 and clears the group.
    int checked = "MALE".equalsIgnoreCase(gender) ? R.id.radioMale : "FEMALE".equalsIgnoreCase(gender) ? R.id.radioFemale : -1;
    // Changes the group only on a difference, because check and clearCheck fire the group
    // listener, which writes the gender back into the profile.
    if (genderGroup.getCheckedRadioButtonId() != checked) {
      if (checked == -1) genderGroup.clearCheck(); else genderGroup.check(checked);
    }
    // A null opt-in shows as unchecked.
    smsOptInCheck.setChecked(Boolean.TRUE.equals(profile.getSmsOptIn()));
    emailOptInCheck.setChecked(Boolean.TRUE.equals(profile.getEmailOptIn()));
  }

  private static void setIfChanged(EditText field, @Nullable String value) {
    // Null becomes an empty string, and the field is written only when its text differs. This
    // keeps the FieldWatcher from firing with an unchanged value and keeps typing from being reset
    // on each pass.
    String text = value != null ? value : "";
    if (!text.equals(field.getText().toString())) field.setText(text);
  }

  /** Writes the phone or ZIP field into the profile. */
  private class FieldWatcher implements TextWatcher {
    private final boolean phone;

    FieldWatcher(boolean phone) {
      this.phone = phone;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override public void afterTextChanged(Editable s) {
      Profile profile = profile();
      if (profile == null) return;
      // phone true writes the mobile number and false the ZIP code; text typed while no profile
      // exists is dropped.
      if (phone) profile.setMobileNumber(s.toString()); else profile.setZipCode(s.toString());
    }
  }
}
