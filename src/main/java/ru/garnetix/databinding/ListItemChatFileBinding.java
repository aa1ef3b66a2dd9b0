/*
 * Binds a list item whose root is a LinearLayout, with two TextViews and an inner LinearLayout as
 * required children. inflate builds the tree and hands the root to bind. bind stores the root
 * twice, as rootView and as background, then looks up extension, internal_layout and size in
 * order. It throws on the first child that is absent.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemChatFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by finding a child with that
   * ID.
   */
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView extension;

  @NonNull
  public final LinearLayout internalLayout;

  @NonNull
  public final TextView size;

  private ListItemChatFileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout background, @NonNull TextView extension,
      @NonNull LinearLayout internalLayout, @NonNull TextView size) {
    this.rootView = rootView;
    this.background = background;
    this.extension = extension;
    this.internalLayout = internalLayout;
    this.size = size;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChatFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only. inflate therefore returns the new root, and
    // addView attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_chat_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatFileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any ID check.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.extension;
      TextView extension = ViewBindings.findChildViewById(rootView, id);
      if (extension == null) {
        break missingId;
      }

      // The layout ID is internal_layout, so a missing inner layout is reported as
      // id/internal_layout.
      id = R.id.internal_layout;
      LinearLayout internalLayout = ViewBindings.findChildViewById(rootView, id);
      if (internalLayout == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      return new ListItemChatFileBinding((LinearLayout) rootView, background, extension,
          internalLayout, size);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
