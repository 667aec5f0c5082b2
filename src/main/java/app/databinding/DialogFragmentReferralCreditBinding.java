/*
 * Shows five referral values from a ReferralCreditViewModel as text. Each value is a LiveData, and
 * executeBindings passes each one through text(), which registers it under its own local field (0
 * to 4) and converts its current value to a string. A change in any of the five calls
 * onFieldChange, which marks the binding dirty, so the next pass rewrites all five views, not only
 * the one that changed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.shared.funding.ReferralCreditViewModel;

/**
 * Binding for the dialog_fragment_referral_credit layout. The layout's expressions show
 * viewModel's invitedCount, inviteLink, creditsText, shareCode and creditsCount.
 */
public class DialogFragmentReferralCreditBinding extends ViewDataBinding {
  @NonNull public final View closeButton;
  @NonNull public final TextView invitedCountText;
  @NonNull public final TextView inviteLinkText;
  @NonNull public final TextView creditsText;
  @NonNull public final TextView shareCodeText;
  @NonNull public final TextView creditsCountText;

  @Nullable private ReferralCreditViewModel mViewModel;
  private long mDirtyFlags = -1L;

  public DialogFragmentReferralCreditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five local fields, one for each LiveData slot used by text() below.
    super(bindingComponent, root, 5);
    closeButton = root.findViewById(R.id.closeButton);
    invitedCountText = root.findViewById(R.id.invitedCountText);
    inviteLinkText = root.findViewById(R.id.inviteLinkText);
    creditsText = root.findViewById(R.id.creditsText);
    shareCodeText = root.findViewById(R.id.shareCodeText);
    creditsCountText = root.findViewById(R.id.creditsCountText);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static DialogFragmentReferralCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_referral_credit, root, attachToRoot);
  }

  public void setViewModel(@Nullable ReferralCreditViewModel viewModel) {
    mViewModel = viewModel;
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
      mDirtyFlags |= 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
    ReferralCreditViewModel vm = mViewModel;
    // The ids 0 to 4 must stay distinct and below the count of five passed to the constructor;
    // reusing an id would replace that slot's observer with the new LiveData.
    invitedCountText.setText(text(0, vm != null ? vm.getInvitedCount() : null));
    inviteLinkText.setText(text(1, vm != null ? vm.getInviteLink() : null));
    creditsText.setText(text(2, vm != null ? vm.getCreditsText() : null));
    shareCodeText.setText(text(3, vm != null ? vm.getShareCode() : null));
    creditsCountText.setText(text(4, vm != null ? vm.getCreditsCount() : null));
  }

  /** Observes live under localFieldId and gives its value as text (empty while unset). */
  private String text(int localFieldId, @Nullable LiveData<?> live) {
    updateLiveDataRegistration(localFieldId, live);
    Object value = live != null ? live.getValue() : null;
    // String.valueOf renders any value type, so an invited count of 3 becomes "3". A null LiveData
    // or a null value gives an empty string, which clears the view instead of leaving stale text.
    return value != null ? String.valueOf(value) : "";
  }
}
