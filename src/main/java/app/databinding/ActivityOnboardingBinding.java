/*
 * Keeps the onboarding screen's views in step with its variables. Each setter stores a listener or
 * the view model, sets a dirty bit and requests a rebind. executeBindings later pushes every
 * listener onto its view and sets the footer's visibility from the view model's showFooter
 * LiveData. That LiveData is registered as local field 0, so a change to its value reaches
 * onFieldChange, which marks bit 0 and schedules another pass. Every read and write of the
 * dirty-flag word happens under the binding's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingViewModel;
import com.lanrono.blinkandroid.widgets.ralvalor.IconButton;

/**
 * Binding for the activity_onboarding layout (the mapper instantiates this class itself): the
 * toolbar's back and sign-in listeners, the nav host, and the support footer, shown while
 * viewModel.showFooter is true.
 */
public class ActivityOnboardingBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings fills. The slots run from 1 to 7,
   * which is why the array is sized 8 and the constructor reads bindings[1] through bindings[7].
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.signInButton, 2);
    sViewsWithIds.put(R.id.onboardingNavHost, 3);
    sViewsWithIds.put(R.id.footer, 4);
    sViewsWithIds.put(R.id.callSupportButton, 5);
    sViewsWithIds.put(R.id.emailButton, 6);
    sViewsWithIds.put(R.id.startChatButton, 7);
  }

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView signInButton;

  @NonNull
  public final FragmentContainerView onboardingNavHost;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final IconButton callSupportButton;

  @NonNull
  public final IconButton emailButton;

  @NonNull
  public final IconButton startChatButton;

  @Nullable
  protected OnboardingViewModel mViewModel;

  @Nullable
  protected View.OnClickListener mBackListener;

  @Nullable
  protected View.OnClickListener mSignInListener;

  @Nullable
  protected View.OnClickListener mCallSupportListener;

  @Nullable
  protected View.OnClickListener mEmailListener;

  @Nullable
  protected View.OnClickListener mStartChatListener;

  /**
   * Bit 0: viewModel.showFooter changed; bit 1: a variable was set.
   */
  private long mDirtyFlags = -1L;

  public ActivityOnboardingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ActivityOnboardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field is observed: the showFooter LiveData, under id 0.
    super(bindingComponent, root, 1);
    this.toolbar = (Toolbar) bindings[1];
    this.signInButton = (TextView) bindings[2];
    this.onboardingNavHost = (FragmentContainerView) bindings[3];
    this.footer = (LinearLayout) bindings[4];
    this.callSupportButton = (IconButton) bindings[5];
    this.emailButton = (IconButton) bindings[6];
    this.startChatButton = (IconButton) bindings[7];
    root.setTag(null);
    setRootTag(root);
    // Sets both dirty bits, so the first pass binds everything.
    invalidateAll();
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_onboarding, null, false, component);
  }

  public void setViewModel(@Nullable OnboardingViewModel viewModel) {
    this.mViewModel = viewModel;
    markVariableDirty();
  }

  @Nullable
  public OnboardingViewModel getViewModel() {
    return mViewModel;
  }

  public void setBackListener(@Nullable View.OnClickListener backListener) {
    this.mBackListener = backListener;
    markVariableDirty();
  }

  public void setSignInListener(@Nullable View.OnClickListener signInListener) {
    this.mSignInListener = signInListener;
    markVariableDirty();
  }

  public void setCallSupportListener(@Nullable View.OnClickListener callSupportListener) {
    this.mCallSupportListener = callSupportListener;
    markVariableDirty();
  }

  public void setEmailListener(@Nullable View.OnClickListener emailListener) {
    this.mEmailListener = emailListener;
    markVariableDirty();
  }

  public void setStartChatListener(@Nullable View.OnClickListener startChatListener) {
    this.mStartChatListener = startChatListener;
    markVariableDirty();
  }

  /**
   * Every setter sets bit 1; requestRebind then schedules executeBindings instead of running it at
   * once.
   */
  private void markVariableDirty() {
    synchronized(this) {
      mDirtyFlags |= 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts no variable id, so values reach this binding only through the typed setters.
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Starts out true because mDirtyFlags begins at -1, so a binding stays pending until the
      // first executeBindings.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 3L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 (showFooter) is watched; returning true tells the framework to rebind.
    if (localFieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before any value is read, so a change that lands during this pass sets a
      // bit again and schedules another pass.
      mDirtyFlags = 0L;
    }
    OnboardingViewModel viewModel = mViewModel;
    LiveData<Boolean> showFooter = viewModel != null ? viewModel.getShowFooter() : null;
    // Registers the observer on the current LiveData, moving it when the LiveData object changes;
    // a null LiveData drops the registration. LiveData changes are delivered only once a lifecycle
    // owner has been set on the binding.
    updateLiveDataRegistration(0, showFooter);
    // safeUnbox turns a null Boolean into false, so the footer is GONE when there is no view model
    // or no value yet: a null showFooter gives false, which gives View.GONE.
    boolean footerShown = safeUnbox(showFooter != null ? showFooter.getValue() : null);

    // All five listeners are set on every pass, whichever bit is dirty; a null listener clears
    // that view's click handler.
    toolbar.setNavigationOnClickListener(mBackListener);
    signInButton.setOnClickListener(mSignInListener);
    callSupportButton.setOnClickListener(mCallSupportListener);
    emailButton.setOnClickListener(mEmailListener);
    startChatButton.setOnClickListener(mStartChatListener);
    footer.setVisibility(footerShown ? View.VISIBLE : View.GONE);
  }
}
