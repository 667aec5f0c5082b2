/*
 * Holds the five views of the viewholder_payment_selector layout for a row whose view holder fills
 * them itself, and binds no variables. The public constructor has mapBindings collect the views by
 * id into an array. The private constructor then copies the array slots into the public fields, so
 * the slot numbers in sViewsWithIds must match the indexes read there.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.bpp.R;

/**
 * Binding for the viewholder_payment_selector layout: the row's views (the view holder fills them).
 */
public class ViewholderTalleNorBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is not read by any
   * of the fields.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.cardText, 1);
    sViewsWithIds.put(R.id.expiryText, 2);
    sViewsWithIds.put(R.id.labelText, 3);
    sViewsWithIds.put(R.id.icon, 4);
    sViewsWithIds.put(R.id.deleteButton, 5);
  }

  @NonNull public final TextView cardText;
  @NonNull public final TextView expiryText;
  @NonNull public final TextView labelText;
  @NonNull public final ImageView icon;
  @NonNull public final TextView deleteButton;

  /**
   * The array has 6 slots so that index 5, the highest in sViewsWithIds, fits.
   */
  public ViewholderTalleNorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ViewholderTalleNorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view whose id is absent from the layout leaves its slot null, and that null is what the
    // matching field receives.
    cardText = (TextView) bindings[1];
    expiryText = (TextView) bindings[2];
    labelText = (TextView) bindings[3];
    icon = (ImageView) bindings[4];
    deleteButton = (TextView) bindings[5];
    // Clears the layout tag before setRootTag stores this binding on the root.
    root.setTag(null);
    setRootTag(root);
  }

  /**
   * DataBindingUtil.inflate creates the binding for viewholder_payment_selector and returns it
   * cast to this type.
   */
  @NonNull
  public static ViewholderTalleNorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.viewholder_payment_selector, root, attachToRoot);
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
