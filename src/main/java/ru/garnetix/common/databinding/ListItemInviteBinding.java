/*
 * Wraps the list_item_invite layout: a CardView root containing a LinearLayout, an invite button
 * and a worker category label, exposed as final fields. inflate builds the hierarchy and passes
 * its root to bind. bind resolves the three children by id in field order and builds the binding.
 * If any child is missing, bind throws a NullPointerException naming the first missing id.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.common.R;

public final class ListItemInviteBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A LinearLayout child found by the card_view id; it is a different object from the CardView
   * returned by getRoot().
   */
  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final TextView inviteButton;

  @NonNull
  public final TextView workerCategory;

  private ListItemInviteBinding(@NonNull CardView rootView, @NonNull LinearLayout cardView,
      @NonNull TextView inviteButton, @NonNull TextView workerCategory) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.inviteButton = inviteButton;
    this.workerCategory = workerCategory;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps the returned view the CardView root that bind casts; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemInviteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the view that failed; with
    // invite_button and worker_category both absent, the message names invite_button because it is
    // checked first.
    missingId: {
      id = R.id.card_view;
      LinearLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.invite_button;
      TextView inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.worker_category;
      TextView workerCategory = ViewBindings.findChildViewById(rootView, id);
      if (workerCategory == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView, such as a view inflated from
      // another layout.
      return new ListItemInviteBinding((CardView) rootView, cardView, inviteButton, workerCategory);
    }
    // Reached only by a break; the id is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
