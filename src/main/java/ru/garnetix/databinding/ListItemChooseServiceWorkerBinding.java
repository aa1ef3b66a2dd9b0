/*
 * Binds the service-worker choice list item. inflate creates the view tree from the layout
 * resource and passes it to bind. bind looks up eleven children in a fixed order and builds a
 * holder that exposes each as a public final field. The LinearLayout root is reached through
 * getRoot, and no field is reassigned after construction.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemChooseServiceWorkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout costArea;

  @NonNull
  public final TextView costText;

  @NonNull
  public final RelativeLayout durationArea;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView floating;

  @NonNull
  public final ImageView rubleIcon;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final RelativeLayout workerArea;

  @NonNull
  public final ImageView workerIcon;

  @NonNull
  public final TextView workerShortName;

  private ListItemChooseServiceWorkerBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout costArea, @NonNull TextView costText,
      @NonNull RelativeLayout durationArea, @NonNull ImageView durationIcon,
      @NonNull TextView durationText, @NonNull TextView floating,
      @NonNull ImageView rubleIcon, @NonNull TextView tvWorkerName,
      @NonNull RelativeLayout workerArea, @NonNull ImageView workerIcon,
      @NonNull TextView workerShortName) {
    this.rootView = rootView;
    this.costArea = costArea;
    this.costText = costText;
    this.durationArea = durationArea;
    this.durationIcon = durationIcon;
    this.durationText = durationText;
    this.floating = floating;
    this.rubleIcon = rubleIcon;
    this.tvWorkerName = tvWorkerName;
    this.workerArea = workerArea;
    this.workerIcon = workerIcon;
    this.workerShortName = workerShortName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object that bind received, not a copy or a new lookup.
    return rootView;
  }

  @NonNull
  public static ListItemChooseServiceWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment; the caller adds the
    // returned root wherever needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChooseServiceWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; it is attached below, and only when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_choose_service_worker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The declared type of each local fixes the expected view class, so a view with a matching id
   * but an unrelated class fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ListItemChooseServiceWorkerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run from cost_area down to worker_short_name. If duration_icon and ruble_icon are
    // both absent, only duration_icon is reported, because the first break ends the search.
    missingId: {
      RelativeLayout costArea = ViewBindings.findChildViewById(rootView, R.id.cost_area);
      if (costArea == null) {
        id = R.id.cost_area;
        break missingId;
      }
      TextView costText = ViewBindings.findChildViewById(rootView, R.id.cost_text);
      if (costText == null) {
        id = R.id.cost_text;
        break missingId;
      }
      RelativeLayout durationArea = ViewBindings.findChildViewById(rootView, R.id.duration_area);
      if (durationArea == null) {
        id = R.id.duration_area;
        break missingId;
      }
      ImageView durationIcon = ViewBindings.findChildViewById(rootView, R.id.duration_icon);
      if (durationIcon == null) {
        id = R.id.duration_icon;
        break missingId;
      }
      TextView durationText = ViewBindings.findChildViewById(rootView, R.id.duration_text);
      if (durationText == null) {
        id = R.id.duration_text;
        break missingId;
      }
      TextView floating = ViewBindings.findChildViewById(rootView, R.id.floating);
      if (floating == null) {
        id = R.id.floating;
        break missingId;
      }
      ImageView rubleIcon = ViewBindings.findChildViewById(rootView, R.id.ruble_icon);
      if (rubleIcon == null) {
        id = R.id.ruble_icon;
        break missingId;
      }
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, R.id.tvWorkerName);
      if (tvWorkerName == null) {
        id = R.id.tvWorkerName;
        break missingId;
      }
      RelativeLayout workerArea = ViewBindings.findChildViewById(rootView, R.id.worker_area);
      if (workerArea == null) {
        id = R.id.worker_area;
        break missingId;
      }
      ImageView workerIcon = ViewBindings.findChildViewById(rootView, R.id.worker_icon);
      if (workerIcon == null) {
        id = R.id.worker_icon;
        break missingId;
      }
      TextView workerShortName = ViewBindings.findChildViewById(rootView, R.id.worker_short_name);
      if (workerShortName == null) {
        id = R.id.worker_short_name;
        break missingId;
      }
      // Reached only when all eleven lookups succeeded; the root must be a LinearLayout or the
      // cast throws.
      return new ListItemChooseServiceWorkerBinding((LinearLayout) rootView, costArea, costText,
          durationArea, durationIcon, durationText, floating, rubleIcon, tvWorkerName, workerArea,
          workerIcon, workerShortName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a holder with some children unbound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
