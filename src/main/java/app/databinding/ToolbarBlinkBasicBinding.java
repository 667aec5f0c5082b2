package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

/**
 * Binding for the toolbar_blink_basic layout (included by the sign-in and account screens): its
 * back button, title icon, title and close button. The layout has no variables or expressions.
 */
public class ToolbarBlinkBasicBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView titleIconView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView closeButton;

  public ToolbarBlinkBasicBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    backButton = root.findViewById(R.id.backButton);
    titleIconView = root.findViewById(R.id.titleIconView);
    title = root.findViewById(R.id.title);
    closeButton = root.findViewById(R.id.closeButton);
    // Clears the layout tag before setRootTag stores this binding on the root.
    root.setTag(null);
    setRootTag(root);
  }

  /**
   * Shows the icons the including layout uses (each layout's include of the toolbar names them)
   * and hides the others.
   */
  @NonNull
  ToolbarBlinkBasicBinding showing(boolean back, boolean titleIcon, boolean close) {
    backButton.setVisibility(back ? View.VISIBLE : View.GONE);
    titleIconView.setVisibility(titleIcon ? View.VISIBLE : View.GONE);
    closeButton.setVisibility(close ? View.VISIBLE : View.GONE);
    return this;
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
