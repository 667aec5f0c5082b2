/*
 * Connects the rx-lookup form to the RxLookupData held by an RxLookupViewModel, in both
 * directions. Forward, executeBindings observes the LiveData (slot 0) and the data object (slot 1)
 * and pushes the header, fields, checkbox, progress and submit state into the views. Backward, the
 * constructor adds listeners to the last-name field, the phone field and the terms box; each
 * writes the edit into whatever RxLookupData data() returns at that moment. Any notification, and
 * every setter, sets the single dirty bit and triggers a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.onboarding.rxlookup.RxLookupData;
import com.lanrono.blinkandroid.ralvalor.onboarding.rxlookup.RxLookupViewModel;

/**
 * Binding for the fragment_rx_lookup layout (the mapper instantiates this class itself). The
 * layout's expressions: the header from viewModel.rxLookupData.headerRes; last name, phone and the
 * terms box two-way on the RxLookupData; the date of birth shown read-only; the progress while it
 * is loading; submit enabled while it is valid; onDobClick and onSubmitClick on the date field and
 * the submit button.
 */
public class FragmentRxLookupBinding extends ViewDataBinding {
  /**
   * No included layouts are mapped.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the eight view ids to indexes 1 to 8 of the bindings array, which the private constructor
   * casts to their view types.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.headerText, 1);
    sViewsWithIds.put(R.id.lastNameInput, 2);
    sViewsWithIds.put(R.id.dobInput, 3);
    sViewsWithIds.put(R.id.phoneInput, 4);
    sViewsWithIds.put(R.id.tosCheckBox, 5);
    sViewsWithIds.put(R.id.legalText, 6);
    sViewsWithIds.put(R.id.progress, 7);
    sViewsWithIds.put(R.id.submitButton, 8);
  }

  @NonNull public final TextView headerText;
  @NonNull public final EditText lastNameInput;
  @NonNull public final TextView dobInput;
  @NonNull public final EditText phoneInput;
  @NonNull public final CheckBox tosCheckBox;
  @NonNull public final TextView legalText;
  @NonNull public final ProgressBar progress;
  @NonNull public final Button submitButton;

  /**
   * Read when the binding runs and also by the edit listeners through data() at the time of each
   * edit, so changing it redirects later edits.
   */
  @Nullable protected RxLookupViewModel mViewModel;
  @Nullable protected View.OnClickListener mOnDobClick;
  @Nullable protected View.OnClickListener mOnSubmitClick;

  private long mDirtyFlags = -1L;

  public FragmentRxLookupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the length of the bindings array: indexes 0 to 8, with the mapped views at 1 to 8.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragmentRxLookupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 observable slots: the LiveData at 0 and the RxLookupData object at 1.
    super(bindingComponent, root, 2);
    this.headerText = (TextView) bindings[1];
    this.lastNameInput = (EditText) bindings[2];
    this.dobInput = (TextView) bindings[3];
    this.phoneInput = (EditText) bindings[4];
    this.tosCheckBox = (CheckBox) bindings[5];
    this.legalText = (TextView) bindings[6];
    this.progress = (ProgressBar) bindings[7];
    this.submitButton = (Button) bindings[8];
    // The inverse bindings: what is typed or ticked goes back into the RxLookupData.
    TextViewBindingAdapter.setTextWatcher(lastNameInput, null, null, null, () -> {
      RxLookupData data = data();
      if (data != null) data.setLastName(lastNameInput.getText().toString());
    });
    TextViewBindingAdapter.setTextWatcher(phoneInput, null, null, null, () -> {
      RxLookupData data = data();
      if (data != null) data.setPhone(phoneInput.getText().toString());
    });
    // The third argument is the callback for a changed checked state; it copies the box's current
    // state into the data.
    CompoundButtonBindingAdapter.setListeners(tosCheckBox, null, () -> {
      RxLookupData data = data();
      if (data != null) data.setTosChecked(tosCheckBox.isChecked());
    });
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static FragmentRxLookupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument overload with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRxLookupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_rx_lookup, root, attachToRoot, component);
  }

  @Nullable
  private RxLookupData data() {
    // A missing view model and a LiveData with no value both give null, which every caller checks.
    LiveData<RxLookupData> live = mViewModel != null ? mViewModel.getRxLookupData() : null;
    return live != null ? live.getValue() : null;
  }

  public void setViewModel(@Nullable RxLookupViewModel viewModel) {
    this.mViewModel = viewModel;
    invalidateAll();
  }

  @Nullable
  public RxLookupViewModel getViewModel() {
    return mViewModel;
  }

  public void setOnDobClick(@Nullable View.OnClickListener onDobClick) {
    this.mOnDobClick = onDobClick;
    invalidateAll();
  }

  public void setOnSubmitClick(@Nullable View.OnClickListener onSubmitClick) {
    this.mOnSubmitClick = onSubmitClick;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
    synchronized(this) {
      // Assigns rather than ORs, which is the same here because bit 0 is the only flag.
      mDirtyFlags = 1L;
    }
    // Returning true for every notification means any property change on RxLookupData rewrites the
    // whole form.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    LiveData<RxLookupData> live = mViewModel != null ? mViewModel.getRxLookupData() : null;
    updateLiveDataRegistration(0, live);
    RxLookupData data = live != null ? live.getValue() : null;
    // Observing the data object itself makes its property changes rebind the form. When the
    // LiveData holds a new object, observation moves to that object.
    updateRegistration(1, data);
    // With null data the form keeps whatever it last showed.
    if (data != null) {
      headerText.setText(data.getHeaderRes());
      // The adapter's setText skips the write when the text is unchanged. Text the user just
      // typed, written back through the edit listener, therefore doesn't reset the cursor or fire
      // the edit listener again.
      TextViewBindingAdapter.setText(lastNameInput, data.getLastName());
      TextViewBindingAdapter.setText(dobInput, data.getDob());
      TextViewBindingAdapter.setText(phoneInput, data.getPhone());
      // The adapter changes the box only when the state differs, so writing back a tick doesn't
      // loop.
      CompoundButtonBindingAdapter.setChecked(tosCheckBox, data.isTosChecked());
      progress.setVisibility(data.isLoading() ? View.VISIBLE : View.GONE);
      submitButton.setEnabled(data.isValid());
    }
    // These listeners are set on every pass, even when there is no data, and a null listener
    // removes the existing one.
    dobInput.setOnClickListener(mOnDobClick);
    submitButton.setOnClickListener(mOnSubmitClick);
  }
}
