/*
 * Wires three buttons to click listeners supplied by the code that owns this binding. mapBindings
 * finds the buttons through sViewsWithIds. Each setter stores its listener and calls
 * invalidateAll, and executeBindings then copies all three stored listeners onto the buttons in
 * one pass. There is no observable data (zero observable slots, and onFieldChange ignores
 * everything), so the buttons change only after a setter call or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

/**
 * Binding for the fragment_rx_error layout (the mapper instantiates this class itself): the three
 * buttons call goBackClickListener, callSupportClickListener and startChatClickListener.
 */
public class FragmentRxErrorBinding extends ViewDataBinding {
  /**
   * Maps the button ids to indexes 1 to 3 of the bindings array, which the private constructor
   * casts to Button.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.goBackButton, 1);
    sViewsWithIds.put(R.id.callSupportButton, 2);
    sViewsWithIds.put(R.id.startChatButton, 3);
  }

  @NonNull public final Button goBackButton;
  @NonNull public final Button callSupportButton;
  @NonNull public final Button startChatButton;

  @Nullable protected View.OnClickListener mGoBackClickListener;
  @Nullable protected View.OnClickListener mCallSupportClickListener;
  @Nullable protected View.OnClickListener mStartChatClickListener;

  /**
   * Starts at -1 so a pass is pending before the first bind; after that only the value 1 is used.
   */
  private long mDirtyFlags = -1L;

  public FragmentRxErrorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the length of the bindings array, enough for indexes 0 to 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private FragmentRxErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observable slots: nothing here is observed for changes.
    super(bindingComponent, root, 0);
    this.goBackButton = (Button) bindings[1];
    this.callSupportButton = (Button) bindings[2];
    this.startChatButton = (Button) bindings[3];
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static FragmentRxErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default DataBindingComponent, so the layout is bound without a custom component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_rx_error, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public void setGoBackClickListener(@Nullable View.OnClickListener listener) {
    this.mGoBackClickListener = listener;
    // Setting any one listener rebinds all three buttons. Passing null removes that button's
    // listener on the next pass.
    invalidateAll();
  }

  public void setCallSupportClickListener(@Nullable View.OnClickListener listener) {
    this.mCallSupportClickListener = listener;
    invalidateAll();
  }

  public void setStartChatClickListener(@Nullable View.OnClickListener listener) {
    this.mStartChatClickListener = listener;
    invalidateAll();
  }

  @Nullable
  public View.OnClickListener getGoBackClickListener() {
    return mGoBackClickListener;
  }

  @Nullable
  public View.OnClickListener getCallSupportClickListener() {
    return mCallSupportClickListener;
  }

  @Nullable
  public View.OnClickListener getStartChatClickListener() {
    return mStartChatClickListener;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so the listeners can only be set through the typed setters.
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
    // Never reports a change, since no data is registered.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    // Each stored listener, null included, replaces whatever the button had.
    goBackButton.setOnClickListener(mGoBackClickListener);
    callSupportButton.setOnClickListener(mCallSupportClickListener);
    startChatButton.setOnClickListener(mStartChatClickListener);
  }
}
