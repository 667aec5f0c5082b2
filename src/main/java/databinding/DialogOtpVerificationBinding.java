/*
 * Declares the data-binding class for the OTP verification dialog. It holds the included toolbar
 * as a view and the OTP view model as the one layout variable. setViewModel is left to a concrete
 * subclass, and getViewModel returns whatever mViewModel holds. inflate loads
 * dialog_fragment_otp_verification with no binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.databinding.ToolbarBlinkBasicBinding;
import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.login.OtpVerificationViewModel;

/** Abstract binding for the dialog_fragment_otp_verification layout. */
public abstract class DialogOtpVerificationBinding extends ViewDataBinding {
  @NonNull
  public final ToolbarBlinkBasicBinding toolbar;

  /**
   * A Java field starts as null, so getViewModel returns null until a view model is stored here.
   */
  protected OtpVerificationViewModel mViewModel;

  protected DialogOtpVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToolbarBlinkBasicBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable OtpVerificationViewModel viewModel);

  @Nullable
  public OtpVerificationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogOtpVerificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_fragment_otp_verification, root, attachToRoot, null);
  }
}
