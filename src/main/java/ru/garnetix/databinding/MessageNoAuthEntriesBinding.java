/*
 * Wraps the message_no_auth_entries layout, a LinearLayout root, and exposes its one required
 * child, auth_button, as a typed field. inflate creates the tree and calls bind. bind returns a
 * binding when the child is found and otherwise throws a NullPointerException carrying the child's
 * resource name.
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

public final class MessageNoAuthEntriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authButton;

  private MessageNoAuthEntriesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView authButton) {
    this.rootView = rootView;
    this.authButton = authButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageNoAuthEntriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNoAuthEntriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root, not the parent. The root is added
    // to parent by hand only on request, and a null parent with attachToParent true fails at that
    // call.
    View root = inflater.inflate(R.layout.message_no_auth_entries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNoAuthEntriesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Only auth_button is looked up, so a failure always reports that id.
    missingId: {
      id = R.id.auth_button;
      TextView authButton = ViewBindings.findChildViewById(rootView, id);
      if (authButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new MessageNoAuthEntriesBinding((LinearLayout) rootView, authButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
