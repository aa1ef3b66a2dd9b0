/*
 * Gives typed access to the views of the dialog_update_version layout, whose root is a
 * NestedScrollView. Both inflate overloads inflate the layout and hand the root to bind. bind
 * resolves eleven required children one by one in a fixed order and only then builds the binding
 * through the private constructor. If any child is absent, control leaves the labeled block and a
 * NullPointerException carrying that child's resource name is thrown instead. The binding keeps no
 * state beyond the final view references set once at construction.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.base.htmltextview.ExpandableTextView;

public final class DialogUpdateVersionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayoutCompat clBannerDialog;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivVersion;

  @NonNull
  public final TextView tvActualVersion;

  @NonNull
  public final ExpandableTextView tvDescription;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvVersionDate;

  @NonNull
  public final TextView tvVersionName;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field is non-null.
   */
  private DialogUpdateVersionBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayoutCompat clBannerDialog, @NonNull ImageView ivClose,
      @NonNull ImageView ivVersion, @NonNull TextView tvActualVersion,
      @NonNull ExpandableTextView tvDescription, @NonNull TextView tvMore, @NonNull TextView tvName,
      @NonNull TextView tvTemp, @NonNull TextView tvUpdate, @NonNull TextView tvVersionDate,
      @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.clBannerDialog = clBannerDialog;
    this.ivClose = ivClose;
    this.ivVersion = ivVersion;
    this.tvActualVersion = tvActualVersion;
    this.tvDescription = tvDescription;
    this.tvMore = tvMore;
    this.tvName = tvName;
    this.tvTemp = tvTemp;
    this.tvUpdate = tvUpdate;
    this.tvVersionDate = tvVersionDate;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches; the root is added by hand below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_update_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateVersionBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure path after the block can report which ID was
    // missing.
    int id;
    missingId: {
      id = R.id.clBannerDialog;
      LinearLayoutCompat clBannerDialog = ViewBindings.findChildViewById(rootView, id);
      if (clBannerDialog == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivVersion;
      ImageView ivVersion = ViewBindings.findChildViewById(rootView, id);
      if (ivVersion == null) {
        break missingId;
      }

      id = R.id.tvActualVersion;
      TextView tvActualVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvActualVersion == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      // The lookup result is cast to ExpandableTextView on assignment; a view with this ID of
      // another class fails with a ClassCastException instead of the null path.
      ExpandableTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTemp;
      TextView tvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tvUpdate;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tvVersionDate;
      TextView tvVersionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionDate == null) {
        break missingId;
      }

      id = R.id.tvVersionName;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups are non-null; the root must be a NestedScrollView or
      // this cast throws.
      return new DialogUpdateVersionBinding((NestedScrollView) rootView, clBannerDialog, ivClose,
          ivVersion, tvActualVersion, tvDescription, tvMore, tvName, tvTemp, tvUpdate,
          tvVersionDate, tvVersionName);
    }
    // Converts the numeric ID to its package:type/entry name, so a missing tvUpdate yields
    // "Missing required view with ID: ...:id/tvUpdate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
