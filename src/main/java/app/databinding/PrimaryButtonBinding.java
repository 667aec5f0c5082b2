/*
 * Abstract data binding for the primary button layout. It exposes the Button and a buttonLabel
 * variable, which a concrete subclass applies through setButtonLabel. Instances come from inflate,
 * which inflates the layout and returns its binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

public abstract class PrimaryButtonBinding extends ViewDataBinding {
  @NonNull
  public final Button primaryButton;

  protected String buttonLabel;

  protected PrimaryButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button primaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
  }

  public abstract void setButtonLabel(@Nullable String buttonLabel);

  @NonNull
  public static PrimaryButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated button is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PrimaryButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.button_blink_primary, root, attachToRoot, component);
  }
}
