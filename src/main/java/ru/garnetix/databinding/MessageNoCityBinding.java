/*
 * Binds the message_no_city layout to typed references for a write-button RelativeLayout, a
 * message TextView and the root itself. inflate creates the tree unattached and passes the root to
 * bind. bind looks up the two children and throws on the first one missing. The root is also
 * exposed as the public noCity field, so rootView and noCity always point to the same view.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class MessageNoCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout messageNoCityWriteButton;

  /**
   * Same object as rootView, made public so callers can reach the root by this name as well as
   * through getRoot.
   */
  @NonNull
  public final LinearLayout noCity;

  @NonNull
  public final TextView noCityMessage;

  private MessageNoCityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout messageNoCityWriteButton, @NonNull LinearLayout noCity,
      @NonNull TextView noCityMessage) {
    this.rootView = rootView;
    this.messageNoCityWriteButton = messageNoCityWriteButton;
    this.noCity = noCity;
    this.noCityMessage = noCityMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageNoCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNoCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the LinearLayout root rather than the parent, which is
    // the view bind must receive.
    View root = inflater.inflate(R.layout.message_no_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNoCityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // If both children are missing, the button's id is reported because it is checked first.
    missingId: {
      id = R.id.message_no_city_write_button;
      RelativeLayout messageNoCityWriteButton = ViewBindings.findChildViewById(rootView, id);
      if (messageNoCityWriteButton == null) {
        break missingId;
      }

      // No lookup is needed here because this id belongs to the root itself. A search through the
      // root's children would not return the root, so the root is cast directly, and id stays
      // unchanged.
      LinearLayout noCity = (LinearLayout) rootView;

      id = R.id.no_city_message;
      TextView noCityMessage = ViewBindings.findChildViewById(rootView, id);
      if (noCityMessage == null) {
        break missingId;
      }

      // The root is cast a second time for the private field. Both casts succeed or fail together.
      return new MessageNoCityBinding((LinearLayout) rootView, messageNoCityWriteButton, noCity,
          noCityMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
