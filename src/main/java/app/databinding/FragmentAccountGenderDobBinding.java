package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

/**
 * Binding for the fragment_account_gender_dob layout: the gender choice, the date of birth and
 * continue, with the included toolbar. The layout has no variables or expressions; its fragment
 * reads and fills the views.
 */
public class FragmentAccountGenderDobBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarBlinkBasicBinding toolbar;

  @NonNull
  public final RadioGroup genderGroup;

  @NonNull
  public final EditText dobInput;

  @NonNull
  public final View continueButton;

  public FragmentAccountGenderDobBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    toolbar = new ToolbarBlinkBasicBinding(bindingComponent, root.findViewById(R.id.toolbar)).showing(true, false, false);
    genderGroup = root.findViewById(R.id.genderGroup);
    dobInput = root.findViewById(R.id.dobInput);
    continueButton = root.findViewById(R.id.continueButton);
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
