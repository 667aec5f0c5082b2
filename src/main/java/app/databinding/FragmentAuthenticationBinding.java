/*
 * Binds the authentication screen to a view model whose LiveData holds an AuthenticationData
 * object. The constructor takes the layout's tagged views by index, then installs inverse
 * listeners so that typing and ticking write into the current data object. executeBindings reads
 * that object back to set the texts, the password's input type, the three boxes, the error line,
 * the button label and the progress bar, and it routes the three clicks to the view model. The
 * LiveData and the data object fill the two observation slots, and a change to either, or a new
 * view model, triggers a full rebind.
 */
package app.databinding;

import android.text.InputType;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.onboarding.authentication.AuthenticationData;
import com.lanrono.blinkandroid.ralvalor.onboarding.authentication.AuthenticationViewModel;

/**
 * Binding for the fragment_authentication layout (the mapper instantiates this class itself). The
 * layout's expressions: email, password and the three boxes two-way on
 * viewModel.authenticationData; the password shown while shouldShowPassword; the error text and
 * "try again" in errorViewMode; the progress while showLoading; the action button, the password
 * toggle and the sign-in link call actionButtonClick(), handlePasswordVisibilityToggle() and
 * goToSignInFragment().
 */
public class FragmentAuthenticationBinding extends ViewDataBinding {
  /**
   * Maps each view id to its index in the array that mapBindings returns. Index 0 is not in the
   * table, and the constructor casts indices 1 to 10 to their view types.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.emailInput, 1);
    sViewsWithIds.put(R.id.passwordInput, 2);
    sViewsWithIds.put(R.id.showPasswordToggle, 3);
    sViewsWithIds.put(R.id.messagingCheckBox, 4);
    sViewsWithIds.put(R.id.medNamesCheckBox, 5);
    sViewsWithIds.put(R.id.rememberDeviceCheckBox, 6);
    sViewsWithIds.put(R.id.errorText, 7);
    sViewsWithIds.put(R.id.progress, 8);
    sViewsWithIds.put(R.id.actionButton, 9);
    sViewsWithIds.put(R.id.signInLink, 10);
  }

  @NonNull public final EditText emailInput;
  @NonNull public final EditText passwordInput;
  @NonNull public final TextView showPasswordToggle;
  @NonNull public final CheckBox messagingCheckBox;
  @NonNull public final CheckBox medNamesCheckBox;
  @NonNull public final CheckBox rememberDeviceCheckBox;
  @NonNull public final TextView errorText;
  @NonNull public final ProgressBar progress;
  @NonNull public final Button actionButton;
  @NonNull public final TextView signInLink;

  @Nullable protected AuthenticationViewModel mViewModel;

  private long mDirtyFlags = -1L;

  public FragmentAuthenticationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the array size, one more than the highest index in the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private FragmentAuthenticationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 reserves the observation slots for the LiveData (slot 0) and for the data object (slot 1).
    super(bindingComponent, root, 2);
    this.emailInput = (EditText) bindings[1];
    this.passwordInput = (EditText) bindings[2];
    this.showPasswordToggle = (TextView) bindings[3];
    this.messagingCheckBox = (CheckBox) bindings[4];
    this.medNamesCheckBox = (CheckBox) bindings[5];
    this.rememberDeviceCheckBox = (CheckBox) bindings[6];
    this.errorText = (TextView) bindings[7];
    this.progress = (ProgressBar) bindings[8];
    this.actionButton = (Button) bindings[9];
    this.signInLink = (TextView) bindings[10];
    // The inverse bindings: what is typed or ticked goes back into the AuthenticationData.
    TextViewBindingAdapter.setTextWatcher(emailInput, null, null, null, () -> {
      AuthenticationData data = data();
      if (data != null) data.setEmailAddress(emailInput.getText().toString());
    });
    TextViewBindingAdapter.setTextWatcher(passwordInput, null, null, null, () -> {
      AuthenticationData data = data();
      if (data != null) data.setPassword(passwordInput.getText().toString());
    });
    CompoundButtonBindingAdapter.setListeners(messagingCheckBox, null, () -> {
      AuthenticationData data = data();
      if (data != null) data.setMessagingChecked(messagingCheckBox.isChecked());
    });
    CompoundButtonBindingAdapter.setListeners(medNamesCheckBox, null, () -> {
      AuthenticationData data = data();
      if (data != null) data.setMedNamesCheckBoxChecked(medNamesCheckBox.isChecked());
    });
    CompoundButtonBindingAdapter.setListeners(rememberDeviceCheckBox, null, () -> {
      AuthenticationData data = data();
      if (data != null) data.setRememberDevice(rememberDeviceCheckBox.isChecked());
    });
    // Clears the layout tag so that setRootTag can store this binding on the root.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static FragmentAuthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_authentication, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  private AuthenticationData data() {
    // Reads the data again on each call, so inverse writes always target the object the LiveData
    // holds at that moment.
    LiveData<AuthenticationData> live = mViewModel != null ? mViewModel.getAuthenticationData() : null;
    return live != null ? live.getValue() : null;
  }

  public void setViewModel(@Nullable AuthenticationViewModel viewModel) {
    this.mViewModel = viewModel;
    invalidateAll();
  }

  @Nullable
  public AuthenticationViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id; the view model is set only through setViewModel.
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
      // Assigning instead of OR-ing has the same effect here, since only bit 1 is ever used.
      mDirtyFlags = 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before reading, so a change during this pass sets the bit again and
      // schedules another pass.
      mDirtyFlags = 0L;
    }
    final AuthenticationViewModel viewModel = mViewModel;
    LiveData<AuthenticationData> live = viewModel != null ? viewModel.getAuthenticationData() : null;
    // Each pass moves the two registrations to the current LiveData and data object, or drops them
    // when either is null.
    updateLiveDataRegistration(0, live);
    AuthenticationData data = live != null ? live.getValue() : null;
    updateRegistration(1, data);
    if (data != null) {
      // The adapter skips the call when the text already matches, so a pass caused by the user's
      // own typing doesn't reset the cursor or run through the watcher again.
      TextViewBindingAdapter.setText(emailInput, data.getEmailAddress());
      TextViewBindingAdapter.setText(passwordInput, data.getPassword());
      // Example: shouldShowPassword true gives TYPE_CLASS_TEXT |
      // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. The comparison below calls setInputType only when
      // the field lacks that combined type.
      int passwordType = data.getShouldShowPassword()
          ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
      if (passwordInput.getInputType() != (InputType.TYPE_CLASS_TEXT | passwordType)) {
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | passwordType);
      }
      // The adapter changes a box only when the value differs, so the inverse listener is not fed
      // the value it just wrote.
      CompoundButtonBindingAdapter.setChecked(messagingCheckBox, data.isMessagingChecked());
      CompoundButtonBindingAdapter.setChecked(medNamesCheckBox, data.getMedNamesCheckBoxChecked());
      CompoundButtonBindingAdapter.setChecked(rememberDeviceCheckBox, data.getRememberDevice());
      // errorViewMode drives two views: it shows the error line and relabels the action button
      // from create account to try again.
      errorText.setVisibility(data.getErrorViewMode() ? View.VISIBLE : View.GONE);
      errorText.setText(data.getErrorMessageRes());
      actionButton.setText(data.getErrorViewMode()
          ? R.string.authentication_try_again : R.string.authentication_create_account);
      // Nothing here changes when data is null; the views keep their last state.
      progress.setVisibility(data.getShowLoading() ? View.VISIBLE : View.GONE);
    }
    // The lambdas capture the model read on this pass. Calling setViewModel rebinds and replaces
    // them.
    if (viewModel != null) {
      actionButton.setOnClickListener(v -> viewModel.actionButtonClick());
      showPasswordToggle.setOnClickListener(v -> viewModel.handlePasswordVisibilityToggle());
      signInLink.setOnClickListener(v -> viewModel.goToSignInFragment());
    }
  }
}
