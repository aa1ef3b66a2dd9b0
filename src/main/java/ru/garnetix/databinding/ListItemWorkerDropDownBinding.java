/*
 * Binds the list_item_worker_drop_down layout to final typed fields. Its RelativeLayout root holds
 * worker name, short name, category, icon, a checkbox image and a gray card view. The root also
 * fills actionList, so bind only needs lookups for the seven children, done in a fixed order. The
 * first child that is absent ends the search with a NullPointerException naming its id. Both
 * inflate overloads build the tree and delegate to bind.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemWorkerDropDownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionList;

  @NonNull
  public final View grayCardView;

  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final TextView userShortName;

  @NonNull
  public final RelativeLayout workerArea;

  @NonNull
  public final TextView workerCategory;

  @NonNull
  public final ImageView workerIcon;

  private ListItemWorkerDropDownBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionList, @NonNull View grayCardView,
      @NonNull ImageView ivCheckbox, @NonNull TextView tvWorkerName,
      @NonNull TextView userShortName, @NonNull RelativeLayout workerArea,
      @NonNull TextView workerCategory, @NonNull ImageView workerIcon) {
    this.rootView = rootView;
    this.actionList = actionList;
    this.grayCardView = grayCardView;
    this.ivCheckbox = ivCheckbox;
    this.tvWorkerName = tvWorkerName;
    this.userShortName = userShortName;
    this.workerArea = workerArea;
    this.workerCategory = workerCategory;
    this.workerIcon = workerIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWorkerDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWorkerDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached; the addView below runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_worker_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWorkerDropDownBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // Failed lookups break out of this block, skipping the return and reaching the throw with id
    // still set.
    missingId: {
      // actionList is the root itself. A root that is not a RelativeLayout fails here with
      // ClassCastException before any id is checked.
      RelativeLayout actionList = (RelativeLayout) rootView;

      id = R.id.gray_card_view;
      // gray_card_view is held as a plain View, so its class in the layout is not constrained
      // here.
      View grayCardView = ViewBindings.findChildViewById(rootView, id);
      if (grayCardView == null) {
        break missingId;
      }

      id = R.id.ivCheckbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      // Resource ids such as tvWorkerName and worker_area also appear in other layouts bound in
      // this package, but each lookup searches only under this root.
      id = R.id.tvWorkerName;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.user_short_name;
      TextView userShortName = ViewBindings.findChildViewById(rootView, id);
      if (userShortName == null) {
        break missingId;
      }

      id = R.id.worker_area;
      RelativeLayout workerArea = ViewBindings.findChildViewById(rootView, id);
      if (workerArea == null) {
        break missingId;
      }

      id = R.id.worker_category;
      TextView workerCategory = ViewBindings.findChildViewById(rootView, id);
      if (workerCategory == null) {
        break missingId;
      }

      id = R.id.worker_icon;
      ImageView workerIcon = ViewBindings.findChildViewById(rootView, id);
      if (workerIcon == null) {
        break missingId;
      }

      // The root appears twice: once as rootView and once as actionList, both the same
      // RelativeLayout.
      return new ListItemWorkerDropDownBinding((RelativeLayout) rootView, actionList, grayCardView,
          ivCheckbox, tvWorkerName, userShortName, workerArea, workerCategory, workerIcon);
    }
    // For example, if user_short_name is absent, the break comes right after id =
    // R.id.user_short_name, the fourth lookup, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
