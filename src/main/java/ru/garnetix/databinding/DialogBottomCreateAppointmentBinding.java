/*
 * Binds the dialog_bottom_create_appointment layout, rooted at a NestedScrollView, to five typed
 * child fields. inflate builds the tree and passes it to bind. bind searches for each id in order
 * and throws a NullPointerException naming the first one that is absent, so a binding that is
 * returned has every field set.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class DialogBottomCreateAppointmentBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Отменить
   */
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView groupServices;

  /**
   * Declared as a plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View groupServicesSeparator;

  @NonNull
  public final TextView services;

  @NonNull
  public final TextView specialists;

  private DialogBottomCreateAppointmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView cancel, @NonNull TextView groupServices,
      @NonNull View groupServicesSeparator, @NonNull TextView services,
      @NonNull TextView specialists) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.groupServices = groupServices;
    this.groupServicesSeparator = groupServicesSeparator;
    this.services = services;
    this.specialists = specialists;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomCreateAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the tree detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomCreateAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_bottom_create_appointment, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomCreateAppointmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup so the failure message can name the view that was missing.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.groupServices;
      TextView groupServices = ViewBindings.findChildViewById(rootView, id);
      if (groupServices == null) {
        break missingId;
      }

      id = R.id.groupServicesSeparator;
      View groupServicesSeparator = ViewBindings.findChildViewById(rootView, id);
      if (groupServicesSeparator == null) {
        break missingId;
      }

      id = R.id.services;
      TextView services = ViewBindings.findChildViewById(rootView, id);
      if (services == null) {
        break missingId;
      }

      id = R.id.specialists;
      TextView specialists = ViewBindings.findChildViewById(rootView, id);
      if (specialists == null) {
        break missingId;
      }

      // Reached only after all five lookups have succeeded; the root must be a NestedScrollView or
      // the cast throws ClassCastException.
      return new DialogBottomCreateAppointmentBinding((NestedScrollView) rootView, cancel,
          groupServices, groupServicesSeparator, services, specialists);
    }
    // getResourceName converts the last id tried into its readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
