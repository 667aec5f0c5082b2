package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

/**
 * Binding for the fragment_mfa_confirmation layout: the toolbar, the message, the code input, verify and resend. The layout has no variables or expressions; its
 * fragment fills the views.
 */
public class FragmentMfaConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarBlinkBasicBinding toolbar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final View verifyButton;

  @NonNull
  public final View resendButton;

  public FragmentMfaConfirmationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    toolbar = new ToolbarBlinkBasicBinding(bindingComponent, root.findViewById(R.id.toolbar)).showing(true, false, true);
    messageText = root.findViewById(R.id.messageText);
    codeInput = root.findViewById(R.id.codeInput);
    verifyButton = root.findViewById(R.id.verifyButton);
    resendButton = root.findViewById(R.id.resendButton);
    // Clears the layout tag before setRootTag stores this binding on the root.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
