/*
 * Binds the list_item_my_message layout: a RelativeLayout root containing an error ImageView, an
 * inner message RelativeLayout, text views for the message body, time and user name, and a
 * RecyclerView for files. Callers inflate it through one of the inflate overloads or pass an
 * existing root to bind. Either way, bind resolves all six children and throws a
 * NullPointerException naming the first missing id. The returned instance keeps those references
 * for the life of the view tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemMyMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView errorView;

  /**
   * messageLayout is a RelativeLayout inside the RelativeLayout root and is distinct from the view
   * returned by getRoot.
   */
  @NonNull
  public final RelativeLayout messageLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTime;

  /**
   * rvFiles is only located here; nothing in this class configures it.
   */
  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final TextView userName;

  private ListItemMyMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView errorView, @NonNull RelativeLayout messageLayout,
      @NonNull TextView messageText, @NonNull TextView messageTime,
      @NonNull RecyclerView rvFiles, @NonNull TextView userName) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.messageLayout = messageLayout;
    this.messageText = messageText;
    this.messageTime = messageTime;
    this.rvFiles = rvFiles;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params without attaching; when attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.list_item_my_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMyMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Six lookups run in the order error_view, message_layout, message_text, message_time,
    // rvFiles, user_name; the first null breaks out with id still set to that view's id.
    missingId: {
      id = R.id.error_view;
      ImageView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.message_layout;
      RelativeLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_time;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.rvFiles;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root.
      return new ListItemMyMessageBinding((RelativeLayout) rootView, errorView, messageLayout,
          messageText, messageTime, rvFiles, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
