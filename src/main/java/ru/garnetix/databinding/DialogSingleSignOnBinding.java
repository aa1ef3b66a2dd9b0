/*
 * Gives typed access to the views of the dialog_single_sign_on layout so callers need no lookups
 * of their own. Either inflate overload builds the view tree and passes its root to bind. bind
 * looks up the ten required children in a fixed order, casts the root to ConstraintLayout and
 * returns a holder whose fields are all final. The first child it cannot find stops the lookup and
 * raises a NullPointerException naming that child's resource ID, so no half-filled binding is ever
 * returned.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class DialogSingleSignOnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cancelButton;

  @NonNull
  public final ConstraintLayout cancelButtonContainer;

  @NonNull
  public final LinearLayout companyHeader;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView garnetixLogo;

  @NonNull
  public final CardView userCard;

  @NonNull
  public final ConstraintLayout userCardContainer;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPhone;

  /**
   * Private so instances come only from bind, which has already checked each argument against
   * null.
   */
  private DialogSingleSignOnBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cancelButton, @NonNull ConstraintLayout cancelButtonContainer,
      @NonNull LinearLayout companyHeader, @NonNull TextView description,
      @NonNull ImageView garnetixLogo, @NonNull CardView userCard,
      @NonNull ConstraintLayout userCardContainer, @NonNull ImageView userIcon,
      @NonNull TextView userName, @NonNull TextView userPhone) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelButtonContainer = cancelButtonContainer;
    this.companyHeader = companyHeader;
    this.description = description;
    this.garnetixLogo = garnetixLogo;
    this.userCard = userCard;
    this.userCardContainer = userCardContainer;
    this.userIcon = userIcon;
    this.userName = userName;
    this.userPhone = userPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleSignOnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleSignOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching. A true flag is honoured afterwards with
    // addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_single_sign_on, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleSignOnBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break leaves the labeled block
    // it names exactly the view that was not found.
    int id;
    missingId: {
      id = R.id.cancel_button;
      // Lookups run in this order and stop at the first miss; if both cancel_button and user_card
      // are absent, only cancel_button is reported.
      CardView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_button_container;
      ConstraintLayout cancelButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonContainer == null) {
        break missingId;
      }

      id = R.id.company_header;
      LinearLayout companyHeader = ViewBindings.findChildViewById(rootView, id);
      if (companyHeader == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.garnetix_logo;
      ImageView garnetixLogo = ViewBindings.findChildViewById(rootView, id);
      if (garnetixLogo == null) {
        break missingId;
      }

      id = R.id.user_card;
      CardView userCard = ViewBindings.findChildViewById(rootView, id);
      if (userCard == null) {
        break missingId;
      }

      id = R.id.user_card_container;
      ConstraintLayout userCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (userCardContainer == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_phone;
      TextView userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException, not the missing-ID exception.
      return new DialogSingleSignOnBinding((ConstraintLayout) rootView, cancelButton,
          cancelButtonContainer, companyHeader, description, garnetixLogo, userCard,
          userCardContainer, userIcon, userName, userPhone);
    }
    // Reached only through a break. getResourceName returns the full package:type/entry name, so a
    // missing user_phone gives a message ending in ":id/user_phone".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
