/*
 * Binds the seven children of the list_item_example layout, under a LinearLayout root, to typed
 * final fields. inflate builds the layout and passes its root to bind. bind finds each child by id
 * and constructs the holder only when all of them are present; otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemExampleBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; bind casts the view it was given rather than finding it by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final RelativeLayout companyArea;

  @NonNull
  public final TextView entryButton;

  @NonNull
  public final TextView favoritesCount;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  private ListItemExampleBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull RelativeLayout companyArea, @NonNull TextView entryButton,
      @NonNull TextView favoritesCount, @NonNull ImageView icon, @NonNull ImageView image,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.address = address;
    this.companyArea = companyArea;
    this.entryButton = entryButton;
    this.favoritesCount = favoritesCount;
    this.icon = icon;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent; attaching is done by hand
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemExampleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step records its id before searching, so a break leaves id holding the view that was
    // not found, taken in the order written here.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.company_area;
      RelativeLayout companyArea = ViewBindings.findChildViewById(rootView, id);
      if (companyArea == null) {
        break missingId;
      }

      id = R.id.entry_button;
      TextView entryButton = ViewBindings.findChildViewById(rootView, id);
      if (entryButton == null) {
        break missingId;
      }

      id = R.id.favorites_count;
      TextView favoritesCount = ViewBindings.findChildViewById(rootView, id);
      if (favoritesCount == null) {
        break missingId;
      }

      // The same R.id.icon constant is used in other layouts. The search is confined to the
      // descendants of rootView, so only this layout's icon can match.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root cast can still throw ClassCastException
      // if the layout root is not a LinearLayout.
      return new ListItemExampleBinding((LinearLayout) rootView, address, companyArea, entryButton,
          favoritesCount, icon, image, name);
    }
    // Converts the failing id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
