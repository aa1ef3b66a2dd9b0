/*
 * Binds the dashboard category list item, whose root is a CardView. inflate creates the views from
 * the layout resource and passes them to bind. bind finds an image view, a RoundedImageView and a
 * text view in that order and returns a holder with each as a public final field.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.view.RoundedImageView;

public final class ListItemDashboardCategoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView blackLayer;

  /**
   * Typed as RoundedImageView, so the layout must use that class or a subclass for ivBackground,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivBackground;

  @NonNull
  public final TextView name;

  /**
   * Private, reached only from bind after every lookup succeeded.
   */
  private ListItemDashboardCategoryBinding(@NonNull CardView rootView,
      @NonNull ImageView blackLayer, @NonNull RoundedImageView ivBackground,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.blackLayer = blackLayer;
    this.ivBackground = ivBackground;
    this.name = name;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView that bind was given.
    return rootView;
  }

  @NonNull
  public static ListItemDashboardCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDashboardCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the view is added by addView below only on request, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.list_item_dashboard_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDashboardCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If both black_layer and name are missing, black_layer is reported, because its check runs
    // first and the break ends the block.
    missingId: {
      ImageView blackLayer = ViewBindings.findChildViewById(rootView, R.id.black_layer);
      if (blackLayer == null) {
        id = R.id.black_layer;
        break missingId;
      }
      RoundedImageView ivBackground = ViewBindings.findChildViewById(rootView, R.id.ivBackground);
      if (ivBackground == null) {
        id = R.id.ivBackground;
        break missingId;
      }
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }
      // Reached only after all three checks pass; a root that is not a CardView makes the cast
      // throw.
      return new ListItemDashboardCategoryBinding((CardView) rootView, blackLayer, ivBackground,
          name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException carries the missing id as package:id/entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
