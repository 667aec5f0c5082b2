/*
 * Binds the account-creation form to the view model's LiveData of form state. Text watchers copy
 * each edit of email or password into the state object the LiveData holds at that moment.
 * executeBindings reads that same object back to set the remember-device box, the submit button's
 * enabled flag and the field errors. The LiveData and the state object take the two observation
 * slots reserved in the superclass call, and a change to either marks the binding dirty, so the
 * next pass refreshes every view. The model and both listeners arrive through setters, and each
 * setter forces a full rebind.
 */
package app.databinding;

import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountCreateFormState;
import com.lanrono.blinkandroid.shared.authentication.createaccount.AccountCreateViewModel;

/**
 * Concrete binding for the fragment_account_create layout. The layout's expressions: email and
 * password are two-way bound to viewModel.state; the remember-device box shows
 * state.rememberDevice and calls onRememberDeviceClick; submit calls onSubmitClick and is enabled
 * while state.isValid and not state.isLoading; a field the server rejected is marked.
 */
public class FragmentAccountCreateBinding extends AccountCreateBinding {
  private final EditText emailInput;
  private final EditText passwordInput;
  private final CheckBox rememberDevice;
  private final View submitButton;

  /**
   * Only bit 1 is used. Starting with every bit set keeps hasPendingBindings true until the first
   * executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public FragmentAccountCreateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 2, root.findViewById(R.id.termsAndConditions),
        new ToolbarBlinkBasicBinding(bindingComponent, root.findViewById(R.id.toolbarLayout)).showing(true, false, false));
    emailInput = root.findViewById(R.id.emailInput);
    passwordInput = root.findViewById(R.id.passwordInput);
    rememberDevice = root.findViewById(R.id.rememberDevice);
    submitButton = root.findViewById(R.id.submitButton);
    emailInput.addTextChangedListener(new FragmentLoginBinding.AfterChange() {
      @Override public void afterTextChanged(Editable s) {
        // Edits are stored only when a view model is set and its LiveData already holds a value;
        // otherwise the typed text is dropped.
        AccountCreateFormState state = state();
        if (state != null) state.setEmail(s.toString());
      }
    });
    passwordInput.addTextChangedListener(new FragmentLoginBinding.AfterChange() {
      @Override public void afterTextChanged(Editable s) {
        AccountCreateFormState state = state();
        if (state != null) state.setPassword(s.toString());
      }
    });
    // Clears the layout's tag so that setRootTag can store this binding on the root instead.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Nullable
  private AccountCreateFormState state() {
    return mViewModel != null ? mViewModel.getState().getValue() : null;
  }

  @Override
  public void setViewModel(@Nullable AccountCreateViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  public void setOnRememberDeviceClick(@Nullable View.OnClickListener listener) {
    mOnRememberDeviceClick = listener;
    invalidateAll();
  }

  @Override
  public void setOnSubmitClick(@Nullable View.OnClickListener listener) {
    mOnSubmitClick = listener;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so the model and listeners reach this binding only through the
    // typed setters.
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
    // Any notification from the LiveData or the state object sets the bit, and returning true
    // tells the base class to schedule a rebind.
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    // Flags are cleared before any value is read, so a change that arrives during the pass sets
    // the bit again and causes another pass.
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    LiveData<AccountCreateFormState> stateLive = mViewModel != null ? mViewModel.getState() : null;
    // Re-registering on each pass moves observation to the current LiveData and state object, and
    // passing null drops the old registration.
    updateLiveDataRegistration(0, stateLive);
    AccountCreateFormState state = stateLive != null ? stateLive.getValue() : null;
    updateRegistration(1, state);
    if (state != null) {
      rememberDevice.setChecked(state.getRememberDevice());
      // Example: a valid form that is loading gives true && !true = false, so submit stays
      // disabled until loading ends.
      submitButton.setEnabled(state.isValid() && !state.isLoading());
      emailInput.setError(state.getEmailError() ? getRoot().getContext().getString(R.string.field_error) : null);
      passwordInput.setError(state.getPasswordError() ? getRoot().getContext().getString(R.string.field_error) : null);
    } else {
      // With no state, only submit changes; the box and the fields keep what they last showed.
      submitButton.setEnabled(false);
    }
    // Listeners are set on every pass, so a null listener clears the one attached before.
    rememberDevice.setOnClickListener(mOnRememberDeviceClick);
    submitButton.setOnClickListener(mOnSubmitClick);
  }
}
