/*
 * Wraps the dialog_promocode_conditions layout so callers get its views without repeated lookups.
 * Either inflate overload builds the view tree and passes its root to bind. bind searches under
 * that root for the close button and the conditions text, then stores both in final fields along
 * with the root. A binding object exists only when both children were found.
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

/**
 * Views of dialog_promocode_conditions: the promo code conditions text and the close button.
 */
public final class DialogPromocodeConditionsBinding implements ViewBinding {
  /**
   * getRoot returns this root. bind casts whatever view it receives to LinearLayout, so a root of
   * any other class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView tvConditions;

  private DialogPromocodeConditionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClose, @NonNull TextView tvConditions) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvConditions = tvConditions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromocodeConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromocodeConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. The view is added below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_promocode_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromocodeConditionsBinding bind(@NonNull View rootView) {
    // The first view that is missing is reported by its resource name.
    int id;
    // Each lookup stores its id before searching. A break therefore leaves the block with the
    // failing id still set. If btnClose is found but tvConditions is not, the throw below names
    // tvConditions.
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tvConditions;
      TextView tvConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvConditions == null) {
        break missingId;
      }

      return new DialogPromocodeConditionsBinding((LinearLayout) rootView, btnClose, tvConditions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
