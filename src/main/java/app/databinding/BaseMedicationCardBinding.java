/*
 * Holds the medication card's views as final fields, each filled once by the constructor from
 * views that a subclass finds in the inflated layout. The class sets up no observable state of its
 * own. It passes the local field count on to ViewDataBinding and leaves every binding pass to the
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.lanrono.blinkandroid.widgets.ralvalor.BlackBoxView;
import com.lanrono.blinkandroid.widgets.ralvalor.MedStatusView;
import com.lanrono.blinkandroid.widgets.ralvalor.systemmessage.SystemMessageView;
import com.lanrono.blinkandroid.widgets.views.CartButton;

/** The medication card's views (MedicationCardBinding binds them); the card has no variables. */
public abstract class BaseMedicationCardBinding extends ViewDataBinding {
  @NonNull public final ImageView autoRefillIcon;
  @NonNull public final BlackBoxView blackBoxView;
  @NonNull public final TextView errorView;
  @NonNull public final ImageView imageView3;
  @NonNull public final ConstraintLayout medContainer;
  @NonNull public final MedStatusView medStatusView;
  @NonNull public final CartButton payButton;
  /**
   * This is a ConstraintLayout Group, so changing its visibility applies to every view it
   * references in the layout.
   */
  @NonNull public final Group paymentGroup;
  @NonNull public final TextView priceDisplay;
  @NonNull public final LinearLayout priceLayout;
  @NonNull public final TextView refillsRemaining;
  @NonNull public final TextView subtitle;
  @NonNull public final SystemMessageView systemMessageView;
  @NonNull public final TextView title;

  /**
   * Arguments are stored in the order they are declared. The subclass must pass each view in the
   * matching position, because several share a type, and a swapped pair of TextViews would still
   * pass the type checks.
   */
  protected BaseMedicationCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView autoRefillIcon, BlackBoxView blackBoxView, TextView errorView, ImageView imageView3,
      ConstraintLayout medContainer, MedStatusView medStatusView, CartButton payButton, Group paymentGroup,
      TextView priceDisplay, LinearLayout priceLayout, TextView refillsRemaining, TextView subtitle,
      SystemMessageView systemMessageView, TextView title) {
    // _localFieldCount is how many observable fields the subclass registers; it is passed on
    // unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.autoRefillIcon = autoRefillIcon;
    this.blackBoxView = blackBoxView;
    this.errorView = errorView;
    this.imageView3 = imageView3;
    this.medContainer = medContainer;
    this.medStatusView = medStatusView;
    this.payButton = payButton;
    this.paymentGroup = paymentGroup;
    this.priceDisplay = priceDisplay;
    this.priceLayout = priceLayout;
    this.refillsRemaining = refillsRemaining;
    this.subtitle = subtitle;
    this.systemMessageView = systemMessageView;
    this.title = title;
  }

  /** The card has no variables, so none is ever set. */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false tells a generic setVariable caller that the id was not taken.
    return false;
  }
}
