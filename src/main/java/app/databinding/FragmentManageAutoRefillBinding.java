/*
 * Shows the details of an auto-refill from ManageAutoRefillViewModel and wires three click
 * listeners. The constructor maps eleven views and schedules a first pass. mDirtyFlags uses bit 1
 * for a change in the observed LiveData and bit 2 for a changed variable. executeBindings clears
 * both bits and rebinds every bound view, whichever bit is set. Only the texts and the payment,
 * address and cancel listeners are bound here; the toolbar views and the actions RecyclerView are
 * left for the fragment to fill.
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
import androidx.recyclerview.widget.RecyclerView;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill.ManageAutoRefillData;
import com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill.ManageAutoRefillViewModel;

/**
 * Binding for the fragment_manage_auto_refill layout: the texts of viewModel.manageAutoRefillData (the card as
 * its last four, the address or "add address") and the payment, address and cancel click listeners.
 */
public class FragmentManageAutoRefillBinding extends ViewDataBinding {
  /**
   * Maps each layout id to its index in the mapBindings array; there are 11 entries, so the array
   * size passed below is 12.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbarBack, 1);
    sViewsWithIds.put(R.id.toolbarTitle, 2);
    sViewsWithIds.put(R.id.medicationName, 3);
    sViewsWithIds.put(R.id.medicationDescription, 4);
    sViewsWithIds.put(R.id.deliverByDate, 5);
    sViewsWithIds.put(R.id.orderPlaced, 6);
    sViewsWithIds.put(R.id.lastChangeDay, 7);
    sViewsWithIds.put(R.id.autoRefillActions, 8);
    sViewsWithIds.put(R.id.paymentMethod, 9);
    sViewsWithIds.put(R.id.deliveryAddress, 10);
    sViewsWithIds.put(R.id.cancelButton, 11);
  }

  @NonNull public final ImageView toolbarBack;
  @NonNull public final TextView toolbarTitle;
  @NonNull public final TextView medicationName;
  @NonNull public final TextView medicationDescription;
  @NonNull public final TextView deliverByDate;
  @NonNull public final TextView orderPlaced;
  @NonNull public final TextView lastChangeDay;
  @NonNull public final RecyclerView autoRefillActions;
  @NonNull public final TextView paymentMethod;
  @NonNull public final TextView deliveryAddress;
  @NonNull public final Button cancelButton;

  @Nullable
  protected ManageAutoRefillViewModel mViewModel;

  @Nullable
  protected View.OnClickListener mOnAddAddressClick;

  @Nullable
  protected View.OnClickListener mOnPaymentClick;

  @Nullable
  protected View.OnClickListener mOnCancelClick;

  /**
   * Starts at -1 so hasPendingBindings is true until the first pass.
   */
  private long mDirtyFlags = -1L;

  public FragmentManageAutoRefillBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  private FragmentManageAutoRefillBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed slot: slot 0 holds the ManageAutoRefillData LiveData.
    super(bindingComponent, root, 1);
    this.toolbarBack = (ImageView) bindings[1];
    this.toolbarTitle = (TextView) bindings[2];
    this.medicationName = (TextView) bindings[3];
    this.medicationDescription = (TextView) bindings[4];
    this.deliverByDate = (TextView) bindings[5];
    this.orderPlaced = (TextView) bindings[6];
    this.lastChangeDay = (TextView) bindings[7];
    this.autoRefillActions = (RecyclerView) bindings[8];
    this.paymentMethod = (TextView) bindings[9];
    this.deliveryAddress = (TextView) bindings[10];
    this.cancelButton = (Button) bindings[11];
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static FragmentManageAutoRefillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_manage_auto_refill, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public ManageAutoRefillViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(@Nullable ManageAutoRefillViewModel viewModel) {
    this.mViewModel = viewModel;
    markVariableDirty();
  }

  @Nullable
  public View.OnClickListener getOnAddAddressClick() {
    return mOnAddAddressClick;
  }

  public void setOnAddAddressClick(@Nullable View.OnClickListener onAddAddressClick) {
    this.mOnAddAddressClick = onAddAddressClick;
    markVariableDirty();
  }

  @Nullable
  public View.OnClickListener getOnPaymentClick() {
    return mOnPaymentClick;
  }

  public void setOnPaymentClick(@Nullable View.OnClickListener onPaymentClick) {
    this.mOnPaymentClick = onPaymentClick;
    markVariableDirty();
  }

  @Nullable
  public View.OnClickListener getOnCancelClick() {
    return mOnCancelClick;
  }

  public void setOnCancelClick(@Nullable View.OnClickListener onCancelClick) {
    this.mOnCancelClick = onCancelClick;
    markVariableDirty();
  }

  /**
   * Every variable setter goes through here and sets bit 2. Example: with the flags at 0,
   * setOnPaymentClick makes them 2, hasPendingBindings turns true, and the next pass rebinds
   * everything.
   */
  private void markVariableDirty() {
    synchronized(this) {
      mDirtyFlags |= 2L;
    }
    requestRebind();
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
      // 3 sets both the LiveData bit and the variable bit.
      mDirtyFlags = 3L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized(this) {
      // Slot 0 is the only observed slot, so a call here means the LiveData has a new value.
      mDirtyFlags |= 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    LiveData<ManageAutoRefillData> liveData = mViewModel != null ? mViewModel.getManageAutoRefillData() : null;
    // Only the LiveData is registered, not the data object, so a new value posted to the LiveData
    // is what triggers a rebind.
    updateLiveDataRegistration(0, liveData);
    ManageAutoRefillData data = liveData != null ? liveData.getValue() : null;
    // With no data, each of these texts is cleared to null.
    medicationName.setText(data != null ? data.getMedicationName() : null);
    medicationDescription.setText(data != null ? data.getMedicationDescription() : null);
    deliverByDate.setText(data != null ? data.getDeliverByDate() : null);
    orderPlaced.setText(data != null ? data.getOrderPlaced() : null);
    lastChangeDay.setText(data != null ? data.getLastChangeDay() : null);
    String lastFour = data != null ? data.getLastFour() : null;
    // cc_last_four is formatted with the last four as its argument; with no last four, the text is
    // cleared.
    paymentMethod.setText(lastFour != null ? getRoot().getContext().getString(R.string.cc_last_four, lastFour) : null);
    String address = data != null ? data.getDeliveryAddress() : null;
    // With no address, the view shows the add_address resource instead. Its click goes to
    // mOnAddAddressClick in both cases.
    if (address != null) {
      deliveryAddress.setText(address);
    } else {
      deliveryAddress.setText(R.string.add_address);
    }
    // Null listeners remove the click handlers.
    paymentMethod.setOnClickListener(mOnPaymentClick);
    deliveryAddress.setOnClickListener(mOnAddAddressClick);
    cancelButton.setOnClickListener(mOnCancelClick);
  }
}
