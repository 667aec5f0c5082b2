/*
 * Fills a confirmation screen: executeBindings copies four strings from the view model's LiveData
 * into their TextViews and attaches the supplied listener to the confirm button. The dirty flags
 * use two bits, 1 for a change in the observed LiveData and 2 for a new view model or listener.
 * executeBindings does not check which bit is set and always rebinds everything. Only the LiveData
 * is observed, in the single slot reserved by the superclass call. The back button and the toolbar
 * title are exposed as fields but are not bound here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.autorefill.confirmprocessnow.ConfirmProcessNowData;
import com.lanrono.blinkandroid.ralvalor.autorefill.confirmprocessnow.ConfirmProcessNowViewModel;

/**
 * Binding for the fragment_confirm_process_now layout: the four texts of
 * viewModel.confirmProcessNowData and the confirm button's clickListener.
 */
public class FragmentConfirmProcessNowBinding extends ViewDataBinding {
  /**
   * Maps each view id to its index in the array from mapBindings; the constructor casts indices 1
   * to 7.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.backButton, 1);
    sViewsWithIds.put(R.id.toolbarTitle, 2);
    sViewsWithIds.put(R.id.medName, 3);
    sViewsWithIds.put(R.id.dosage, 4);
    sViewsWithIds.put(R.id.processDate, 5);
    sViewsWithIds.put(R.id.renewalDate, 6);
    sViewsWithIds.put(R.id.confirmButton, 7);
  }

  @NonNull public final ImageView backButton;
  @NonNull public final TextView toolbarTitle;
  @NonNull public final TextView medName;
  @NonNull public final TextView dosage;
  @NonNull public final TextView processDate;
  @NonNull public final TextView renewalDate;
  @NonNull public final Button confirmButton;

  @Nullable
  protected ConfirmProcessNowViewModel mViewModel;

  @Nullable
  protected View.OnClickListener mClickListener;

  private long mDirtyFlags = -1L;

  public FragmentConfirmProcessNowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the array size, one more than the highest index in the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private FragmentConfirmProcessNowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 1 reserves the single observation slot, which the LiveData fills.
    super(bindingComponent, root, 1);
    this.backButton = (ImageView) bindings[1];
    this.toolbarTitle = (TextView) bindings[2];
    this.medName = (TextView) bindings[3];
    this.dosage = (TextView) bindings[4];
    this.processDate = (TextView) bindings[5];
    this.renewalDate = (TextView) bindings[6];
    this.confirmButton = (Button) bindings[7];
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static FragmentConfirmProcessNowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_confirm_process_now, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public void setViewModel(@Nullable ConfirmProcessNowViewModel viewModel) {
    this.mViewModel = viewModel;
    // Sets only the variable bit; the next pass fetches this model's LiveData and moves the
    // observation to it.
    markVariableDirty();
  }

  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    markVariableDirty();
  }

  private void markVariableDirty() {
    synchronized(this) {
      // Example: after invalidateAll the flags are 3; a setter ORs in 2 and they stay 3; after a
      // pass clears them, a setter alone leaves 2.
      mDirtyFlags |= 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id; the view model and the listener are set only through their
    // setters.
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
      // 3 sets both bits, the LiveData bit and the variable bit.
      mDirtyFlags = 3L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized(this) {
      // A LiveData change sets bit 1, and returning true has the base class schedule the rebind.
      mDirtyFlags |= 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Cleared before reading, so a change during the pass triggers one more.
      mDirtyFlags = 0L;
    }
    LiveData<ConfirmProcessNowData> liveData = mViewModel != null ? mViewModel.getConfirmProcessNowData() : null;
    // Passing null when there is no view model drops any earlier registration.
    updateLiveDataRegistration(0, liveData);
    ConfirmProcessNowData data = liveData != null ? liveData.getValue() : null;
    // With no view model or no value yet, each text is set to null, which clears what the previous
    // pass showed.
    medName.setText(data != null ? data.getMedName() : null);
    dosage.setText(data != null ? data.getDosage() : null);
    processDate.setText(data != null ? data.getProcessDate() : null);
    renewalDate.setText(data != null ? data.getRenewalDate() : null);
    // Reapplied on every pass, so a null listener removes the earlier one.
    confirmButton.setOnClickListener(mClickListener);
  }
}
