/*
 * Keeps the date-change form and a SubmitDateChangeData value in step both ways. User edits flow
 * out through the radio-group and text-watcher listeners set in the constructor, which write into
 * the data held by the view model's LiveData. Changes flow back when a registered LiveData or data
 * change sets a bit in mDirtyFlags, and requestRebind leads to executeBindings rewriting every
 * view. Each direction compares the current view or data value before writing, which keeps the two
 * from feeding each other in a loop. Until setViewModel is called, both listeners drop every edit
 * and executeBindings only disables the submit button.
 */
package app.databinding;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.autorefill.SubmitDateChangeData;
import com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange.SubmitDateChangeBindingUtils;
import com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange.SubmitDateChangeViewModel;

/**
 * Binding for the fragment_submit_date_change layout: the reason radio group and the note are
 * bound two-way to viewModel.submitDateChangeData; the note is cut to its maxCharCount, the
 * submit button is enabled by canSubmit and the progress bar follows showLoading.
 */
public class FragmentSubmitDateChangeBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These numbers are slots in the array mapBindings fills, so they must match the casts in the
    // private constructor: slot 3 is cast to RadioGroup, slot 4 to EditText, and so on.
    sViewsWithIds.put(R.id.backButton, 1);
    sViewsWithIds.put(R.id.toolbarTitle, 2);
    sViewsWithIds.put(R.id.reasonGroup, 3);
    sViewsWithIds.put(R.id.reasonInput, 4);
    sViewsWithIds.put(R.id.submitButton, 5);
    sViewsWithIds.put(R.id.progressBar, 6);
  }

  @NonNull public final ImageView backButton;
  @NonNull public final TextView toolbarTitle;
  @NonNull public final RadioGroup reasonGroup;
  @NonNull public final EditText reasonInput;
  @NonNull public final Button submitButton;
  @NonNull public final ProgressBar progressBar;

  @Nullable
  protected SubmitDateChangeViewModel mViewModel;

  /**
   * Bit i (i = 0 or 1) marks a change in the observable registered under that local field id, and
   * bit 2 marks a new view model. Starting at -1 sets every bit, so the first pass counts as
   * pending.
   */
  private long mDirtyFlags = -1L;

  public FragmentSubmitDateChangeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots, 0 through 6, with the six views that have ids in slots 1 to 6.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private FragmentSubmitDateChangeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields are observed: id 0 is the view model's LiveData and id 1 is the
    // SubmitDateChangeData value inside it.
    super(bindingComponent, root, 2);
    this.backButton = (ImageView) bindings[1];
    this.toolbarTitle = (TextView) bindings[2];
    this.reasonGroup = (RadioGroup) bindings[3];
    this.reasonInput = (EditText) bindings[4];
    this.submitButton = (Button) bindings[5];
    this.progressBar = (ProgressBar) bindings[6];
    // Maps the checked button id to a reason and stores it. check and clearCheck in
    // executeBindings fire this listener too, which is why executeBindings only calls them when
    // the checked id differs.
    reasonGroup.setOnCheckedChangeListener((group, checkedId) -> {
      SubmitDateChangeData data = currentData();
      if (data != null) data.setSelectedReason(SubmitDateChangeBindingUtils.buttonIdToSelectedReason(checkedId));
    });
    reasonInput.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
      @Override public void afterTextChanged(Editable s) {
        SubmitDateChangeData data = currentData();
        // Skipping equal text stops a loop: the setText in executeBindings fires this watcher, and
        // writing the same reason back would notify the data again.
        if (data != null && !TextUtils.equals(s, data.getUserReason())) data.setUserReason(s.toString());
      }
    });
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Nullable
  private SubmitDateChangeData currentData() {
    // Null when there is no view model or its LiveData has no value yet; both listeners then drop
    // the edit.
    return mViewModel != null ? mViewModel.getSubmitDateChangeData().getValue() : null;
  }

  @NonNull
  public static FragmentSubmitDateChangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_date_change, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public void setViewModel(@Nullable SubmitDateChangeViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 4L;
    }
    requestRebind();
  }

  @Nullable
  public SubmitDateChangeViewModel getViewModel() {
    return mViewModel;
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
      // 7 sets bits 0, 1 and 2, so every observed field and the view model count as changed.
      mDirtyFlags = 7L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized(this) {
      // Local field id 1 (the data) sets bit 2^1 = 2, and id 0 sets bit 1. Returning true asks for
      // a rebind.
      mDirtyFlags |= 1L << localFieldId;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The flags are cleared first and every view is then rewritten, so the pass does not depend
      // on which bits were set.
      mDirtyFlags = 0L;
    }
    LiveData<SubmitDateChangeData> liveData = mViewModel != null ? mViewModel.getSubmitDateChangeData() : null;
    // Re-registering ties observation to the current LiveData and data objects and drops the
    // previous ones when the view model or its value has changed.
    updateLiveDataRegistration(0, liveData);
    SubmitDateChangeData data = liveData != null ? liveData.getValue() : null;
    updateRegistration(1, data);
    if (data == null) {
      // With no data only the button is reset; the reason, note and progress bar keep what they
      // last showed.
      submitButton.setEnabled(false);
      return;
    }
    int checked = SubmitDateChangeBindingUtils.selectedReasonToButtonId(data.getSelectedReason());
    if (reasonGroup.getCheckedRadioButtonId() != checked) {
      // A reason with no matching button maps to -1, which clears the group instead of checking an
      // id.
      if (checked == -1) reasonGroup.clearCheck(); else reasonGroup.check(checked);
    }
    // Caps the note at maxCharCount characters; with a limit of 150, a 151st typed character is
    // dropped.
    reasonInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(data.getMaxCharCount())});
    // A null reason is compared as "", so an empty field is left alone. Equal text is also not
    // rewritten, which keeps the cursor in place and avoids another watcher call.
    if (!TextUtils.equals(reasonInput.getText(), data.getUserReason() == null ? "" : data.getUserReason())) {
      reasonInput.setText(data.getUserReason());
    }
    submitButton.setEnabled(data.getCanSubmit());
    progressBar.setVisibility(data.getShowLoading() ? View.VISIBLE : View.GONE);
  }
}
