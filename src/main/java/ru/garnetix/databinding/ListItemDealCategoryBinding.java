/*
 * Binds a deal-category list item, a RelativeLayout root holding a CardView and a TextView, to
 * typed fields. inflate creates the layout and passes the root to bind. bind finds the card and
 * then the text by id, throwing with the missing id's resource name if either is absent.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemDealCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvCategory;

  @NonNull
  public final TextView tvCategory;

  private ListItemDealCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvCategory, @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.cvCategory = cvCategory;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDealCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDealCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the return value is the inflated item root. Attaching
    // happens only through the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_deal_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDealCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The card is searched first and the text second. If the card is absent, id still holds the
    // card id, so the message names the card and the text is never checked.
    missingId: {
      id = R.id.cvCategory;
      CardView cvCategory = ViewBindings.findChildViewById(rootView, id);
      if (cvCategory == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new ListItemDealCategoryBinding((RelativeLayout) rootView, cvCategory, tvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
