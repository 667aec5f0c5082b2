/*
 * Connects the forgot-password dialog's views to a ForgotPasswordViewModel. Edits in the email
 * field go straight to viewModel.setEmail. executeBindings observes the form LiveData (field 0)
 * and the LoginForm itself (field 1) and pushes the form's email and loading state back to the
 * views. Any change in either one triggers onFieldChange and another binding pass.
 */
package app.databinding;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.authentication.login.LoginForm;
import com.lanrono.blinkandroid.shared.login.ForgotPasswordViewModel;

import java.util.Objects;

/**
 * Binding for the dialog_fragment_forgot_password layout. The layout's expressions: the email
 * input shows viewModel.form.email and calls viewModel.setEmail on each change; send calls
 * viewModel.requestPasswordReset() and is disabled while form.loading.
 */
public class DialogFragmentForgotPasswordBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarBlinkBasicBinding toolbar;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final View sendButton;

  @Nullable
  protected ForgotPasswordViewModel mViewModel;

  private long mDirtyFlags = -1L;

  public DialogFragmentForgotPasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 2);
    toolbar = new ToolbarBlinkBasicBinding(bindingComponent, root.findViewById(R.id.toolbar)).showing(false, false, true);
    emailInput = root.findViewById(R.id.emailInput);
    sendButton = root.findViewById(R.id.sendButton);
    emailInput.addTextChangedListener(new FragmentLoginBinding.AfterChange() {
      @Override public void afterTextChanged(Editable s) {
        // Goes through setEmail rather than the form directly; with no model set, the typed text
        // is dropped.
        if (mViewModel != null) mViewModel.setEmail(s.toString());
      }
    });
    // Clears the layout tag before setRootTag stores this binding on the root.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void setViewModel(@Nullable ForgotPasswordViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Nullable
  public ForgotPasswordViewModel getViewModel() {
    return mViewModel;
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
    return false;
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
    final ForgotPasswordViewModel viewModel = mViewModel;
    LiveData<LoginForm> formLive = viewModel != null ? viewModel.getForm() : null;
    updateLiveDataRegistration(0, formLive);
    LoginForm form = formLive != null ? formLive.getValue() : null;
    updateRegistration(1, form);
    // Writes the email only when the form has one and it differs from the field. This stops
    // setText from re-firing the watcher with the same value, and a null email leaves the typed
    // text in place.
    if (form != null && form.getEmail() != null && !Objects.equals(emailInput.getText().toString(), form.getEmail())) {
      emailInput.setText(form.getEmail());
    }
    // Enabled while no form exists. For example, loading true disables send until the form reports
    // loading false.
    sendButton.setEnabled(form == null || !form.getLoading());
    // A null model removes the click listener; the final local pins the lambda to the model bound
    // in this pass.
    sendButton.setOnClickListener(viewModel != null ? v -> viewModel.requestPasswordReset() : null);
  }
}
