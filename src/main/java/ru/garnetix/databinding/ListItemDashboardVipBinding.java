/*
 * Binds a VIP list-item layout, rooted in a RelativeLayout, to typed references for category and
 * name texts, an entry button text, icon and VIP images, and a separator view. inflate builds the
 * layout and calls bind. bind looks up the six children by id in order and throws as soon as one
 * is missing.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemDashboardVipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView categories;

  @NonNull
  public final TextView entryButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView name;

  /**
   * Held as a plain View, so any view type with the separator id satisfies the lookup.
   */
  @NonNull
  public final View separator;

  private ListItemDashboardVipBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView categories, @NonNull TextView entryButton, @NonNull ImageView icon,
      @NonNull ImageView ivVip, @NonNull TextView name, @NonNull View separator) {
    this.rootView = rootView;
    this.categories = categories;
    this.entryButton = entryButton;
    this.icon = icon;
    this.ivVip = ivVip;
    this.name = name;
    this.separator = separator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDashboardVipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDashboardVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params, and the
    // addView below does the attaching. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_dashboard_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDashboardVipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every search so that, after a break, it still holds the view that was
    // absent. The code after this block builds its error message from that id.
    missingId: {
      id = R.id.categories;
      TextView categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.entry_button;
      TextView entryButton = ViewBindings.findChildViewById(rootView, id);
      if (entryButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Only reached when all six lookups succeed. The cast requires the layout root to be a
      // RelativeLayout.
      return new ListItemDashboardVipBinding((RelativeLayout) rootView, categories, entryButton,
          icon, ivVip, name, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
