/*
 * A hand-written view binding, not a data binding: inflate inflates viewholder_price_option, and
 * the constructor finds the four text views by id. Each setter goes through bind, which sets the
 * text and then shows or removes the view. Each getter reads the text back from its view. bind
 * applies to all four views, so an empty title or price is hidden as well.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrono.blinkandroid.bpp.R;

/**
 * Binding for the viewholder_price_option layout (one price option of a medication card): its
 * variables title, price, subtitle and footnote go to their text views; an empty subtitle or
 * footnote is hidden.
 */
public class ViewholderPriceOptionBinding {
  @NonNull private final View root;
  @NonNull public final TextView optionTitle;
  @NonNull public final TextView optionPrice;
  @NonNull public final TextView optionSubtitle;
  @NonNull public final TextView optionFootnote;

  private ViewholderPriceOptionBinding(@NonNull View root) {
    this.root = root;
    optionTitle = root.findViewById(R.id.optionTitle);
    optionPrice = root.findViewById(R.id.optionPrice);
    optionSubtitle = root.findViewById(R.id.optionSubtitle);
    optionFootnote = root.findViewById(R.id.optionFootnote);
  }

  @NonNull
  public static ViewholderPriceOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return new ViewholderPriceOptionBinding(inflater.inflate(R.layout.viewholder_price_option, parent, attachToParent));
  }

  @NonNull
  public View getRoot() {
    return root;
  }

  @Nullable
  public String getTitle() {
    // The value is read back from the view, so after setTitle(null) this returns an empty string
    // rather than null, because TextView keeps null as empty text.
    CharSequence text = optionTitle.getText();
    return text == null ? null : text.toString();
  }

  public void setTitle(@Nullable String title) {
    bind(optionTitle, title);
  }

  @Nullable
  public String getPrice() {
    CharSequence text = optionPrice.getText();
    return text == null ? null : text.toString();
  }

  public void setPrice(@Nullable String price) {
    bind(optionPrice, price);
  }

  @Nullable
  public String getSubtitle() {
    CharSequence text = optionSubtitle.getText();
    return text == null ? null : text.toString();
  }

  public void setSubtitle(@Nullable String subtitle) {
    bind(optionSubtitle, subtitle);
  }

  @Nullable
  public String getFootnote() {
    CharSequence text = optionFootnote.getText();
    return text == null ? null : text.toString();
  }

  public void setFootnote(@Nullable String footnote) {
    bind(optionFootnote, footnote);
  }

  private static void bind(TextView view, @Nullable String text) {
    view.setText(text);
    // For example, "5 mg" gives VISIBLE, while "" or null gives GONE, which also frees the view's
    // space in the layout.
    view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
  }
}
