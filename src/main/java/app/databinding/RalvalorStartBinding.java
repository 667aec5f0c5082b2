/*
 * Declares the start screen binding: the onboarding and login buttons, the RalvalorStartViewModel
 * held in vm, and the two click listeners, with all three setters left to the concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.RalvalorStartViewModel;

/**
 * Abstract binding for the activity_ralvalor_start layout: the onboarding and login buttons and
 * the listeners they call.
 */
public abstract class RalvalorStartBinding extends ViewDataBinding {
  @NonNull
  public final Button onboardingButton;

  @NonNull
  public final Button loginButton;

  protected RalvalorStartViewModel vm;

  protected View.OnClickListener onboardingClickListener;

  protected View.OnClickListener loginClickListener;

  protected RalvalorStartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button onboardingButton, Button loginButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.onboardingButton = onboardingButton;
    this.loginButton = loginButton;
  }

  /**
   * getVm returns the vm field, so an implementation must assign it for the getter to return the
   * new value.
   */
  public abstract void setVm(@Nullable RalvalorStartViewModel vm);

  @Nullable
  public RalvalorStartViewModel getVm() {
    return vm;
  }

  /**
   * These setters should store into onboardingClickListener and loginClickListener, the protected
   * fields that subclasses read.
   */
  public abstract void setOnboardingClickListener(@Nullable View.OnClickListener onboardingClickListener);

  public abstract void setLoginClickListener(@Nullable View.OnClickListener loginClickListener);
}
