/*
 * Connects the login form to LoginViewModel.loginForm in both directions, on top of LoginBinding,
 * which holds the password input, the toolbar binding and the listener fields. The constructor
 * looks up the other views by id, and its text and checkbox listeners write user edits into the
 * current LoginForm. Each setter calls markDirty, which sets mDirtyFlags and requests a rebind.
 * executeBindings clears the flags, observes the form, copies it into the views and applies the
 * click listeners.
 */
package app.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.authentication.login.LoginForm;
import com.lanrono.blinkandroid.shared.authentication.login.LoginViewModel;

import java.util.Objects;

/**
 * Concrete binding for the fragment_login layout. The layout's expressions: the login id, password
 * and remember-device inputs are two-way bound to viewModel.loginForm (loginId, password,
 * rememberDevice); the password shows as text while loginForm.shouldShowPassword, and the toggle
 * reads "Hide" then, "Show" otherwise; the buttons call the listener variables.
 */
public class FragmentLoginBinding extends LoginBinding {
  private final EditText loginIdInput;
  private final CheckBox rememberDevice;
  private final TextView passwordToggle;
  private final View submitButton;
  private final View forgotPasswordButton;
  private final View createAccountButton;

  private long mDirtyFlags = -1L;

  public FragmentLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Passes two observed slots (0 for the LiveData, 1 for the LoginForm), the password input, and
    // a toolbar binding built on the toolbarContainer view.
    super(bindingComponent, root, 2, root.findViewById(R.id.PASSWORD_INPUT),
        new ToolbarBlinkBasicBinding(bindingComponent, root.findViewById(R.id.toolbarContainer)).showing(false, true, false));
    loginIdInput = root.findViewById(R.id.USERNAME_INPUT);
    rememberDevice = root.findViewById(R.id.rememberDevice);
    passwordToggle = root.findViewById(R.id.passwordToggle);
    submitButton = root.findViewById(R.id.submitButton);
    forgotPasswordButton = root.findViewById(R.id.forgotPasswordButton);
    createAccountButton = root.findViewById(R.id.createAccountButton);
    // Each listener looks up the form on every change, so edits go to the form of whichever view
    // model is set; with none set, the edit is dropped.
    loginIdInput.addTextChangedListener(new AfterChange() {
      @Override public void afterTextChanged(Editable s) {
        LoginForm form = form();
        if (form != null) form.setLoginId(s.toString());
      }
    });
    password.addTextChangedListener(new AfterChange() {
      @Override public void afterTextChanged(Editable s) {
        LoginForm form = form();
        if (form != null) form.setPassword(s.toString());
      }
    });
    rememberDevice.setOnCheckedChangeListener((button, checked) -> {
      LoginForm form = form();
      if (form != null) form.setRememberDevice(checked);
    });
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Nullable
  private LoginForm form() {
    // Returns null when no view model is set or its LiveData has no value yet.
    return mViewModel != null ? mViewModel.getLoginForm().getValue() : null;
  }

  @Override
  public void setViewModel(@Nullable LoginViewModel viewModel) {
    mViewModel = viewModel;
    markDirty();
  }

  @Override
  public void setOnSubmitClickListener(@Nullable View.OnClickListener listener) {
    mOnSubmitClickListener = listener;
    markDirty();
  }

  @Override
  public void setOnForgotPasswordClickListener(@Nullable View.OnClickListener listener) {
    mOnForgotPasswordClickListener = listener;
    markDirty();
  }

  @Override
  public void setOnNavigationClickListener(@Nullable View.OnClickListener listener) {
    mOnNavigationClickListener = listener;
    markDirty();
  }

  @Override
  public void setOnPasswordToggleClickListener(@Nullable View.OnClickListener listener) {
    mOnPasswordToggleClickListener = listener;
    markDirty();
  }

  @Override
  public void setOnPasswordVisibilityClickListener(@Nullable View.OnClickListener listener) {
    mOnPasswordVisibilityClickListener = listener;
    markDirty();
  }

  /**
   * ORs bit 1 instead of assigning it, so any bits already set stay set until executeBindings
   * clears them.
   */
  private void markDirty() {
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    requestRebind();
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
    markDirty();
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
      // Cleared before the form is read, so a change that arrives mid-pass marks the binding dirty
      // again.
      mDirtyFlags = 0L;
    }
    LiveData<LoginForm> formLive = mViewModel != null ? mViewModel.getLoginForm() : null;
    updateLiveDataRegistration(0, formLive);
    LoginForm form = formLive != null ? formLive.getValue() : null;
    // Registering the form lets its own notifications trigger onFieldChange and a rebind.
    updateRegistration(1, form);
    if (form != null) {
      setText(loginIdInput, form.getLoginId());
      setText(password, form.getPassword());
      // CompoundButton.setChecked with the current state does not call the change listener, so a
      // rebind does not write the flag back into the form.
      rememberDevice.setChecked(form.getRememberDevice());
      // A null transformation method shows the password as plain text; the
      // PasswordTransformationMethod instance masks it.
      password.setTransformationMethod(form.getShouldShowPassword() ? null : PasswordTransformationMethod.getInstance());
      passwordToggle.setText(form.getShouldShowPassword() ? R.string.login_hide_password : R.string.login_show_password);
    }
    submitButton.setOnClickListener(mOnSubmitClickListener);
    forgotPasswordButton.setOnClickListener(mOnForgotPasswordClickListener);
    createAccountButton.setOnClickListener(mOnNavigationClickListener);
    // Null listeners remove the click handlers.
    passwordToggle.setOnClickListener(mOnPasswordVisibilityClickListener);
  }

  /**
   * Skips null text and text equal to what the view already shows, because setText would move the
   * cursor and call the watcher again. Example: typing "ab" stores "ab" in the form, and the
   * rebind finds "ab" already shown and leaves the view alone.
   */
  private static void setText(EditText view, String text) {
    if (text != null && !Objects.equals(view.getText().toString(), text)) view.setText(text);
  }

  /** A TextWatcher that only reacts after a change. */
  abstract static class AfterChange implements TextWatcher {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
  }
}
