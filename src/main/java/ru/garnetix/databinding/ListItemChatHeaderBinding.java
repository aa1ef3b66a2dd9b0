/*
 * Binds a list item whose RelativeLayout root holds one required TextView for a header date.
 * inflate builds the layout and passes the root to bind. bind returns the binding only when that
 * TextView is found under the root and otherwise throws with its resource name.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemChatHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerDate;

  private ListItemChatHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerDate) {
    this.rootView = rootView;
    this.headerDate = headerDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets default layout parameters and is not attached anywhere.
   */
  @NonNull
  public static ListItemChatHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root while the parent still supplies layout
    // parameters. Attaching is left to addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_chat_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Only R.id.header_date is checked, so any failure message ends in id/header_date rather than
    // the field name headerDate.
    missingId: {
      id = R.id.header_date;
      TextView headerDate = ViewBindings.findChildViewById(rootView, id);
      if (headerDate == null) {
        break missingId;
      }

      return new ListItemChatHeaderBinding((RelativeLayout) rootView, headerDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
