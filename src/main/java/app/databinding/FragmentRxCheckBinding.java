/*
 * Drives the rx-check screen's yes and no cards and its continue button from an RxCheckViewModel.
 * mapBindings finds the three views through sViewsWithIds, and they go to the superclass
 * RxCheckFragmentBinding, which also holds mViewModel. The binding observes the rxCheckData
 * LiveData in slot 0 and the RxCheckData object itself in slot 1. onFieldChange records these
 * changes in dirty bits 0 and 1, and setViewModel sets bit 2. Each pass re-applies the strokes
 * whenever the data is non-null, but reinstalls the click listeners only when bit 2 is set.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.card.MaterialCardView;
import com.lanrono.blinkandroid.BR;
import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ralvalor.onboarding.rxcheck.RxCheckData;
import com.lanrono.blinkandroid.ralvalor.onboarding.rxcheck.RxCheckViewModel;

/**
 * Concrete binding for the fragment_rx_check layout. The layout's expressions:
 * each card's stroke comes from viewModel.rxCheckData (colour and dimension resource ids, resolved
 * here), the "yes" card calls viewModel.setSelection(false), the "no" card
 * viewModel.setSelection(true), and continue calls viewModel.goToNext().
 */
public class FragmentRxCheckBinding extends RxCheckFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to indexes in the bindings array; the private constructor casts indexes 1 to 3
   * back to the cards and the button.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.yesCard, 1);
    sViewsWithIds.put(R.id.noCard, 2);
    sViewsWithIds.put(R.id.continueButton, 3);
  }

  /**
   * Bit 0: viewModel.rxCheckData (the LiveData) changed; bit 1: a stroke of the RxCheckData
   * changed; bit 2: viewModel was set.
   */
  private long mDirtyFlags = -1L;

  public FragmentRxCheckBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the length of the bindings array: indexes 0 to 3, with the three mapped views at 1, 2
    // and 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentRxCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 observable slots: the LiveData at 0 and the RxCheckData at 1.
    super(bindingComponent, root, 2, (MaterialCardView) bindings[1], (MaterialCardView) bindings[2],
        (Button) bindings[3]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable RxCheckViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // Only bit 2 is set. Strokes still refresh on this pass because executeBindings reads the
      // data whatever the flags are.
      mDirtyFlags |= 4L;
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
      // 7 sets bits 0, 1 and 2, so after invalidateAll the next pass also reinstalls the
      // listeners.
      mDirtyFlags = 7L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        synchronized(this) {
          mDirtyFlags |= 1L;
        }
        return true;
      case 1:
        // Only a whole-object change (BR._all) or one of the four stroke properties counts. A
        // change to any other RxCheckData property returns false and schedules no rebind.
        if (fieldId == BR._all || fieldId == BR.yesStrokeColor || fieldId == BR.yesStrokeWidth
            || fieldId == BR.noStrokeColor || fieldId == BR.noStrokeWidth) {
          synchronized(this) {
            mDirtyFlags |= 2L;
          }
          return true;
        }
        return false;
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a change that arrives during the pass
      // is kept for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    final RxCheckViewModel viewModel = mViewModel;
    LiveData<RxCheckData> rxCheckDataLive = viewModel != null ? viewModel.getRxCheckData() : null;
    updateLiveDataRegistration(0, rxCheckDataLive);
    RxCheckData rxCheckData = rxCheckDataLive != null ? rxCheckDataLive.getValue() : null;
    // Registering the RxCheckData object lets its property notifications reach case 1 of
    // onFieldChange. When the LiveData holds a new object, observation moves to that object.
    updateRegistration(1, rxCheckData);

    if (rxCheckData != null) {
      Context context = getRoot().getContext();
      // The getters return resource ids, resolved against the root's context. Widths come from
      // getDimensionPixelSize, which rounds to whole pixels. With null data the cards keep their
      // previous strokes.
      yesCard.setStrokeColor(ContextCompat.getColor(context, rxCheckData.getYesStrokeColor()));
      yesCard.setStrokeWidth(context.getResources().getDimensionPixelSize(rxCheckData.getYesStrokeWidth()));
      noCard.setStrokeColor(ContextCompat.getColor(context, rxCheckData.getNoStrokeColor()));
      noCard.setStrokeWidth(context.getResources().getDimensionPixelSize(rxCheckData.getNoStrokeWidth()));
    }

    // Each lambda captures the view model of the pass that created it.
    if ((dirtyFlags & 4L) != 0) {
      if (viewModel != null) {
        // The yes card passes false and the no card passes true to setSelection.
        yesCard.setOnClickListener(v -> viewModel.setSelection(false));
        noCard.setOnClickListener(v -> viewModel.setSelection(true));
        continueButton.setOnClickListener(v -> viewModel.goToNext());
      } else {
        // With no view model the listeners are removed, so taps on the cards and the button do
        // nothing.
        yesCard.setOnClickListener(null);
        noCard.setOnClickListener(null);
        continueButton.setOnClickListener(null);
      }
    }
  }
}
