/*
 * Binds a layout that is a single RelativeLayout with no child lookups, exposing it both as the
 * root and as timeHeader; inflate delegates to bind.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.garnetix.R;

public final class ListItemAddNewEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, since bind assigns the cast root to both fields.
   */
  @NonNull
  public final RelativeLayout timeHeader;

  private ListItemAddNewEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout timeHeader) {
    this.rootView = rootView;
    this.timeHeader = timeHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddNewEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddNewEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_add_new_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddNewEntryBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would pass the cast and be
    // stored in both fields; this is the only place null is rejected.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout timeHeader = (RelativeLayout) rootView;

    return new ListItemAddNewEntryBinding((RelativeLayout) rootView, timeHeader);
  }
}
