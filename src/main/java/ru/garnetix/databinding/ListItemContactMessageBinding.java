/*
 * Binds a contact message list item. The LinearLayout root doubles as the message layout, and
 * three children are looked up in order: message text, message time and a RecyclerView of files.
 * inflate creates the tree from the layout resource and always goes through bind.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemContactMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as the private root, so changes through either reference affect one
   * view.
   */
  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final RecyclerView rvFiles;

  /**
   * Private; bind passes the root twice, once as root and once as messageLayout.
   */
  private ListItemContactMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout messageLayout, @NonNull TextView messageText,
      @NonNull TextView messageTime, @NonNull RecyclerView rvFiles) {
    this.rootView = rootView;
    this.messageLayout = messageLayout;
    this.messageText = messageText;
    this.messageTime = messageTime;
    this.rvFiles = rvFiles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemContactMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is created detached, with no container params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemContactMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used to build layout params; attachment follows separately and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_contact_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemContactMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Only three ids can be reported here: message_text, message_time and rvFiles.
    missingId: {
      // The message layout is the root view itself.
      LinearLayout messageLayout = (LinearLayout) rootView;
      TextView messageText = ViewBindings.findChildViewById(rootView, R.id.message_text);
      if (messageText == null) {
        id = R.id.message_text;
        break missingId;
      }
      TextView messageTime = ViewBindings.findChildViewById(rootView, R.id.message_time);
      if (messageTime == null) {
        id = R.id.message_time;
        break missingId;
      }
      // Checked last; if, say, message_time and rvFiles are both absent, only message_time is
      // reported.
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, R.id.rvFiles);
      if (rvFiles == null) {
        id = R.id.rvFiles;
        break missingId;
      }
      return new ListItemContactMessageBinding((LinearLayout) rootView, messageLayout, messageText,
          messageTime, rvFiles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message contains the full resource name, of the form package:id/entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
