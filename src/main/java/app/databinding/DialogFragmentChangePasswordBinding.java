/*
 * Connects the change-password dialog's views to a ChangePasswordViewModel. The constructor finds
 * the views and attaches one text watcher to each password field, and each watcher copies its
 * field's text into the view model's current form on every edit. setViewModel stores the model and
 * requests a rebind, and executeBindings then points the save button at the model's save(). Data
 * flows only from the fields into the form: the binding registers no observers, so form changes
 * are never written back to the fields.
 */
package app.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.changepassword.ChangePasswordViewModel;

import forms.ChangePasswordForm;

/**
 * Binding for the dialog_fragment_change_password layout. The layout's expressions: the two
 * password fields are bound to viewModel.form.currentPassword / newPassword, and save calls
 * viewModel.save().
 */
public class DialogFragmentChangePasswordBinding extends ViewDataBinding {
  @NonNull public final View closeButton;
  @NonNull public final EditText currentPasswordInput;
  @NonNull public final EditText newPasswordInput;
  @NonNull public final View saveButton;
  @NonNull public final View progress;
  @NonNull public final TextView messageText;

  @Nullable private ChangePasswordViewModel mViewModel;
  private long mDirtyFlags = -1L;

  public DialogFragmentChangePasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero local fields, because this binding observes no LiveData or observable objects.
    super(bindingComponent, root, 0);
    closeButton = root.findViewById(R.id.closeButton);
    currentPasswordInput = root.findViewById(R.id.currentPasswordInput);
    newPasswordInput = root.findViewById(R.id.newPasswordInput);
    saveButton = root.findViewById(R.id.saveButton);
    progress = root.findViewById(R.id.progress);
    messageText = root.findViewById(R.id.messageText);
    // true marks the current-password watcher and false the new-password one, which decides the
    // form setter used in afterTextChanged.
    currentPasswordInput.addTextChangedListener(new FieldWatcher(true));
    newPasswordInput.addTextChangedListener(new FieldWatcher(false));
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static DialogFragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_change_password, root, attachToRoot);
  }

  public void setViewModel(@Nullable ChangePasswordViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id; callers set the model through setViewModel.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    final ChangePasswordViewModel viewModel = mViewModel;
    // With no model the listener is removed, so taps do nothing. The model is captured in a final
    // local so the lambda calls the one bound in this pass.
    saveButton.setOnClickListener(viewModel != null ? v -> viewModel.save() : null);
  }

  /** Writes a field's text into the view model's form. */
  private class FieldWatcher implements TextWatcher {
    private final boolean current;

    FieldWatcher(boolean current) {
      this.current = current;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override public void afterTextChanged(Editable s) {
      // The form is read at each edit rather than cached, so a form replaced in the LiveData still
      // receives later keystrokes. With no model or no form yet, the text is dropped, not queued.
      ChangePasswordForm form = mViewModel != null ? mViewModel.getForm().getValue() : null;
      if (form == null) return;
      if (current) form.setCurrentPassword(s.toString()); else form.setNewPassword(s.toString());
    }
  }
}
