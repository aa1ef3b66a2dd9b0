/*
 * Binds the profile layout, a LinearLayout root holding two ComposeView children, to typed
 * references. Inflation through either inflate overload funnels into bind, which resolves the two
 * children by ID and fails with a NullPointerException naming the first one it cannot find.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView userInfoCard;

  @NonNull
  public final ComposeView userSettingsCard;

  private FragmentProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView userInfoCard, @NonNull ComposeView userSettingsCard) {
    this.rootView = rootView;
    this.userInfoCard = userInfoCard;
    this.userSettingsCard = userSettingsCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to place getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Attaching is done here by addView after inflating with attachToParent false, so a true flag
    // with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The search covers the views below rootView. user_info_card is tried before
      // user_settings_card, so it is the one reported when both are gone.
      id = R.id.user_info_card;
      ComposeView userInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (userInfoCard == null) {
        break missingId;
      }

      id = R.id.user_settings_card;
      ComposeView userSettingsCard = ViewBindings.findChildViewById(rootView, id);
      if (userSettingsCard == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a LinearLayout.
      return new FragmentProfileBinding((LinearLayout) rootView, userInfoCard, userSettingsCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
