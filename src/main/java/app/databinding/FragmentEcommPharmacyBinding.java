/*
 * Binds the pharmacy screen to EcommPharmacyViewModel. The constructor maps the four views that
 * have ids, hands them to the parent binding and schedules a first pass. Setting the view model or
 * the card listener marks the binding dirty and asks for a rebind. executeBindings then observes
 * statusMessage, shows or hides the status text and the login button, and wires the login click.
 * mDirtyFlags is the state shared by the setters, onFieldChange and executeBindings, and it is
 * read and written under the binding's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.ecomm.pharmacy.BlinkCardAction;
import com.lanrono.blinkandroid.ecomm.pharmacy.CardActionListener;
import com.lanrono.blinkandroid.ecomm.pharmacy.EcommPharmacyViewModel;

/**
 * Concrete binding for the fragment_ecomm_pharmacy layout. The layout's expressions: the status
 * text is viewModel.statusMessage (hidden while there is none); the login button shows while the
 * status is card_inactive and sends BlinkCardAction.Login to cardListener.
 */
public class FragmentEcommPharmacyBinding extends databinding.FragmentEcommPharmacyBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each layout id to its index in the array that mapBindings returns, so bindings[1] is
   * statusText and bindings[4] is the RecyclerView.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.statusText, 1);
    sViewsWithIds.put(R.id.loginButton, 2);
    sViewsWithIds.put(R.id.loadingIndicator, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true before the first pass.
   */
  private long mDirtyFlags = -1L;

  public FragmentEcommPharmacyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentEcommPharmacyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed slots; slot 0 holds the statusMessage LiveData.
    super(bindingComponent, root, 1, (TextView) bindings[1], (Button) bindings[2], (ProgressBar) bindings[3],
        (RecyclerView) bindings[4]);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable EcommPharmacyViewModel viewModel) {
    this.mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  public void setCardListener(@Nullable CardActionListener cardListener) {
    this.mCardListener = cardListener;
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
      // Cleared before the values are read, so a change that arrives during this pass marks the
      // binding dirty again.
      mDirtyFlags = 0L;
    }
    EcommPharmacyViewModel viewModel = mViewModel;
    LiveData<Integer> statusLive = viewModel != null ? viewModel.getStatusMessage() : null;
    // Moves the observer in slot 0 to the current LiveData, so the status of a newly set view
    // model drives rebinds. LiveData is only observed once a lifecycle owner is set on the
    // binding.
    updateLiveDataRegistration(0, statusLive);
    Integer status = statusLive != null ? statusLive.getValue() : null;
    if (status == null) {
      statusText.setVisibility(View.GONE);
    } else {
      statusText.setVisibility(View.VISIBLE);
      // The Integer unboxes to a string resource id, so statusText shows that resource's text.
      statusText.setText(status);
    }
    // The null check comes first because comparing the Integer to an int unboxes it. Example: a
    // status of R.string.card_inactive shows the button, any other id hides it, and null hides
    // both views.
    loginButton.setVisibility(status != null && status == R.string.card_inactive ? View.VISIBLE : View.GONE);
    final CardActionListener listener = mCardListener;
    // Captures the listener in a local so the click uses the one present during this pass; a null
    // listener removes the click handler.
    loginButton.setOnClickListener(listener == null ? null : v -> listener.onAction(BlinkCardAction.Login.INSTANCE));
  }
}
