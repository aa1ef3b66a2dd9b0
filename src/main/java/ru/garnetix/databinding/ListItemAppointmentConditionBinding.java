/*
 * Binds the appointment-condition row: a LinearLayoutCompat holding a rule icon and a rule text.
 * inflate creates the tree and hands it to bind, which requires both children by id before
 * constructing the holder. Otherwise it throws a NullPointerException naming the missing id.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemAppointmentConditionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView ivRuleIcon;

  @NonNull
  public final TextView tvRuleText;

  private ListItemAppointmentConditionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView ivRuleIcon, @NonNull TextView tvRuleText) {
    this.rootView = rootView;
    this.ivRuleIcon = ivRuleIcon;
    this.tvRuleText = tvRuleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAppointmentConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflation, so attachToParent true requires a non-null
   * parent; the one-argument overload never attaches.
   */
  @NonNull
  public static ListItemAppointmentConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_appointment_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAppointmentConditionBinding bind(@NonNull View rootView) {
    // The two lookups share this id variable. Breaking out after ivRuleIcon fails skips the
    // tvRuleText lookup, so the error names only ivRuleIcon.
    int id;
    missingId: {
      id = R.id.ivRuleIcon;
      ImageView ivRuleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRuleIcon == null) {
        break missingId;
      }

      id = R.id.tvRuleText;
      TextView tvRuleText = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleText == null) {
        break missingId;
      }

      // Casts the root to LinearLayoutCompat; a layout with a different root class throws a
      // ClassCastException here.
      return new ListItemAppointmentConditionBinding((LinearLayoutCompat) rootView, ivRuleIcon,
          tvRuleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
