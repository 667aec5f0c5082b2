/*
 * Abstract data binding for the verification screen layout. It exposes nine views and two
 * variables, a VerificationViewModel and a click listener, which a concrete subclass applies
 * through the two setters. Callers create it with inflate, which inflates the verification layout
 * through the library and returns the typed binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.onboarding.verification.VerificationViewModel;
import com.google.android.material.textfield.TextInputEditText;

public abstract class VerificationFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button verifyButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final TextView resendText;

  @NonNull
  public final ImageView logoImage;

  /**
   * Both variable fields stay null until a subclass assigns them; nothing in this class does.
   */
  protected VerificationViewModel viewModel;

  protected View.OnClickListener clickListener;

  protected VerificationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button verifyButton, TextView titleText, TextView subtitleText, View divider,
      TextView phoneText, TextView errorText, TextInputEditText codeInput, TextView resendText,
      ImageView logoImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.verifyButton = verifyButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.phoneText = phoneText;
    this.errorText = errorText;
    this.codeInput = codeInput;
    this.resendText = resendText;
    this.logoImage = logoImage;
  }

  public abstract void setViewModel(@Nullable VerificationViewModel viewModel);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @NonNull
  public static VerificationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless the app has installed
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VerificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root with attachToRoot false gives a binding whose root view is detached, so the
    // caller must add it to a parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_verification, root, attachToRoot, component);
  }
}
