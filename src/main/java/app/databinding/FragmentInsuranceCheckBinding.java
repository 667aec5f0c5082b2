/*
 * Connects the insurance-check form to InsuranceCheckViewModel in both directions. The constructor
 * maps nine views, then attaches listeners that copy the checked radio button and each typed field
 * into the current InsuranceCheckData. executeBindings copies the data back into the views and
 * sets visibility, the enabled state and the click listeners. Setters and field changes set
 * mDirtyFlags and request a rebind, and executeBindings clears the flags. The listeners read the
 * data through data(), so user edits are dropped while the view model or its LiveData value is
 * null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.onboarding.insurancecheck.InsuranceCheckBindingUtils;
import com.lanrono.blinkandroid.ralvalor.onboarding.insurancecheck.InsuranceCheckData;
import com.lanrono.blinkandroid.ralvalor.onboarding.insurancecheck.InsuranceCheckViewModel;

/**
 * Binding for the fragment_insurance_check layout (the mapper instantiates this class itself). The
 * layout's expressions: the radio group's checked button two-way with
 * viewModel.insuranceCheckData.government through InsuranceCheckBindingUtils; plan name (shown for
 * government plans), member id, and Rx BIN, PCN and group (shown for commercial plans) two-way; the
 * progress while loading; continue enabled while valid; onContinueClick and onInfoClick.
 */
public class FragmentInsuranceCheckBinding extends ViewDataBinding {
  /**
   * Maps each layout id to its index in the mapBindings array; the last index is 9
   * (continueButton), so the array size passed below is 10.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.insuranceTypeGroup, 1);
    sViewsWithIds.put(R.id.planNameInput, 2);
    sViewsWithIds.put(R.id.memberIdInput, 3);
    sViewsWithIds.put(R.id.rxBinInput, 4);
    sViewsWithIds.put(R.id.rxPcnInput, 5);
    sViewsWithIds.put(R.id.rxGroupInput, 6);
    sViewsWithIds.put(R.id.infoButton, 7);
    sViewsWithIds.put(R.id.progress, 8);
    sViewsWithIds.put(R.id.continueButton, 9);
  }

  @NonNull public final RadioGroup insuranceTypeGroup;
  @NonNull public final EditText planNameInput;
  @NonNull public final EditText memberIdInput;
  @NonNull public final EditText rxBinInput;
  @NonNull public final EditText rxPcnInput;
  @NonNull public final EditText rxGroupInput;
  @NonNull public final TextView infoButton;
  @NonNull public final ProgressBar progress;
  @NonNull public final Button continueButton;

  @Nullable protected InsuranceCheckViewModel mViewModel;
  @Nullable protected View.OnClickListener mOnContinueClick;
  @Nullable protected View.OnClickListener mOnInfoClick;

  /**
   * Starts at -1 so hasPendingBindings is true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public FragmentInsuranceCheckBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private FragmentInsuranceCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observed slots: slot 0 for the LiveData that holds the data, and slot 1 for the
    // InsuranceCheckData object itself.
    super(bindingComponent, root, 2);
    this.insuranceTypeGroup = (RadioGroup) bindings[1];
    this.planNameInput = (EditText) bindings[2];
    this.memberIdInput = (EditText) bindings[3];
    this.rxBinInput = (EditText) bindings[4];
    this.rxPcnInput = (EditText) bindings[5];
    this.rxGroupInput = (EditText) bindings[6];
    this.infoButton = (TextView) bindings[7];
    this.progress = (ProgressBar) bindings[8];
    this.continueButton = (Button) bindings[9];
    // The inverse bindings: the checked type and the typed fields go back into the data.
    RadioGroupBindingAdapter.setListeners(insuranceTypeGroup, null, () -> {
      // Reads the data when the change happens instead of caching it, so the listener follows
      // whatever view model is set later.
      InsuranceCheckData data = data();
      if (data != null) {
        // Turns the checked button id into the government flag, the inverse of
        // insuranceTypeToButtonId in executeBindings.
        data.setGovernment(InsuranceCheckBindingUtils.buttonIdToInsuranceType(insuranceTypeGroup.getCheckedRadioButtonId()));
      }
    });
    TextViewBindingAdapter.setTextWatcher(planNameInput, null, null, null, () -> {
      InsuranceCheckData data = data();
      if (data != null) data.setPlanName(planNameInput.getText().toString());
    });
    TextViewBindingAdapter.setTextWatcher(memberIdInput, null, null, null, () -> {
      InsuranceCheckData data = data();
      if (data != null) data.setMemberId(memberIdInput.getText().toString());
    });
    TextViewBindingAdapter.setTextWatcher(rxBinInput, null, null, null, () -> {
      InsuranceCheckData data = data();
      if (data != null) data.setRxBin(rxBinInput.getText().toString());
    });
    TextViewBindingAdapter.setTextWatcher(rxPcnInput, null, null, null, () -> {
      InsuranceCheckData data = data();
      if (data != null) data.setRxPcn(rxPcnInput.getText().toString());
    });
    TextViewBindingAdapter.setTextWatcher(rxGroupInput, null, null, null, () -> {
      InsuranceCheckData data = data();
      if (data != null) data.setRxGroup(rxGroupInput.getText().toString());
    });
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static FragmentInsuranceCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_insurance_check, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns null when either the view model or its LiveData value is missing; the listeners then
   * drop the edit.
   */
  @Nullable
  private InsuranceCheckData data() {
    LiveData<InsuranceCheckData> live = mViewModel != null ? mViewModel.getInsuranceCheckData() : null;
    return live != null ? live.getValue() : null;
  }

  public void setViewModel(@Nullable InsuranceCheckViewModel viewModel) {
    this.mViewModel = viewModel;
    invalidateAll();
  }

  @Nullable
  public InsuranceCheckViewModel getViewModel() {
    return mViewModel;
  }

  public void setOnContinueClick(@Nullable View.OnClickListener onContinueClick) {
    this.mOnContinueClick = onContinueClick;
    invalidateAll();
  }

  @Nullable
  public View.OnClickListener getOnContinueClick() {
    return mOnContinueClick;
  }

  public void setOnInfoClick(@Nullable View.OnClickListener onInfoClick) {
    this.mOnInfoClick = onInfoClick;
    invalidateAll();
  }

  @Nullable
  public View.OnClickListener getOnInfoClick() {
    return mOnInfoClick;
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
    // A change in either slot leads to the same full rebind; returning true tells the base class
    // to schedule it.
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Cleared before reading, so a change during this pass marks the binding dirty again instead
      // of being lost.
      mDirtyFlags = 0L;
    }
    LiveData<InsuranceCheckData> live = mViewModel != null ? mViewModel.getInsuranceCheckData() : null;
    // Moves slot 0 to the current LiveData, so a new value there replaces the object registered in
    // slot 1 on the next pass.
    updateLiveDataRegistration(0, live);
    InsuranceCheckData data = live != null ? live.getValue() : null;
    // Registering the data lets its own property notifications reach onFieldChange.
    updateRegistration(1, data);
    // With no data, the inputs, visibility and enabled state stay as the last pass left them; only
    // the click listeners below are set.
    if (data != null) {
      boolean government = data.isGovernment();
      // setCheckedButton and TextViewBindingAdapter.setText skip values the view already shows,
      // which stops an edit from echoing back. Typing into planNameInput writes the plan name; if
      // that triggers a notification, the rebind finds the same text and does not set it again, so
      // the cursor stays put.
      RadioGroupBindingAdapter.setCheckedButton(insuranceTypeGroup,
          InsuranceCheckBindingUtils.insuranceTypeToButtonId(government));
      TextViewBindingAdapter.setText(planNameInput, data.getPlanName());
      TextViewBindingAdapter.setText(memberIdInput, data.getMemberId());
      TextViewBindingAdapter.setText(rxBinInput, data.getRxBin());
      TextViewBindingAdapter.setText(rxPcnInput, data.getRxPcn());
      TextViewBindingAdapter.setText(rxGroupInput, data.getRxGroup());
      // Example: government true shows planNameInput and hides the three Rx fields, and false does
      // the reverse. memberIdInput keeps its visibility in both cases.
      planNameInput.setVisibility(government ? View.VISIBLE : View.GONE);
      int commercial = government ? View.GONE : View.VISIBLE;
      rxBinInput.setVisibility(commercial);
      rxPcnInput.setVisibility(commercial);
      rxGroupInput.setVisibility(commercial);
      progress.setVisibility(data.isLoading() ? View.VISIBLE : View.GONE);
      continueButton.setEnabled(data.isValid());
    }
    // Set outside the data check, so the click handlers are wired even before data exists; a null
    // listener removes the handler.
    continueButton.setOnClickListener(mOnContinueClick);
    infoButton.setOnClickListener(mOnInfoClick);
  }
}
