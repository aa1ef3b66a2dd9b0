/*
 * Binds the list_item_multy_entry_simple layout, whose root is a CardView holding fourteen
 * required child views of mixed types: text views, image views, layouts, a nested CardView and a
 * RecyclerView. The inflate overloads produce the view tree and delegate to bind. bind looks the
 * children up one by one in a fixed order and constructs the binding only when all fourteen are
 * found. Every field is final and non-null, so code holding an instance can use any of these views
 * without null checks.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemMultyEntrySimpleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout btnConditions;

  /**
   * cvWarning is a CardView nested inside the CardView root; it is looked up by id like the other
   * children and is separate from getRoot.
   */
  @NonNull
  public final CardView cvWarning;

  @NonNull
  public final LinearLayout llSummaryArea;

  @NonNull
  public final TextView note;

  /**
   * rvServices is a nested RecyclerView; this class only locates it and sets nothing on it.
   */
  @NonNull
  public final RecyclerView rvServices;

  @NonNull
  public final TextView tvEntryLength;

  @NonNull
  public final TextView tvEntryTime;

  @NonNull
  public final TextView tvWorkerCategory;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final TextView warning;

  @NonNull
  public final ImageView warningImage;

  @NonNull
  public final RelativeLayout workerArea;

  @NonNull
  public final ImageView workerIcon;

  @NonNull
  public final TextView workerShortName;

  /**
   * Private, so instances come only from bind, after each of the fourteen lookups has succeeded.
   */
  private ListItemMultyEntrySimpleBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout btnConditions, @NonNull CardView cvWarning,
      @NonNull LinearLayout llSummaryArea, @NonNull TextView note,
      @NonNull RecyclerView rvServices, @NonNull TextView tvEntryLength,
      @NonNull TextView tvEntryTime, @NonNull TextView tvWorkerCategory,
      @NonNull TextView tvWorkerName, @NonNull TextView warning, @NonNull ImageView warningImage,
      @NonNull RelativeLayout workerArea, @NonNull ImageView workerIcon,
      @NonNull TextView workerShortName) {
    this.rootView = rootView;
    this.btnConditions = btnConditions;
    this.cvWarning = cvWarning;
    this.llSummaryArea = llSummaryArea;
    this.note = note;
    this.rvServices = rvServices;
    this.tvEntryLength = tvEntryLength;
    this.tvEntryTime = tvEntryTime;
    this.tvWorkerCategory = tvWorkerCategory;
    this.tvWorkerName = tvWorkerName;
    this.warning = warning;
    this.warningImage = warningImage;
    this.workerArea = workerArea;
    this.workerIcon = workerIcon;
    this.workerShortName = workerShortName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMultyEntrySimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMultyEntrySimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but left unattached, then added by hand when asked,
    // so root is the item's own CardView rather than parent. Calling with attachToParent true and
    // a null parent throws from addView.
    View root = inflater.inflate(R.layout.list_item_multy_entry_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMultyEntrySimpleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in order from btnConditions through worker_short_name and stop at the first
    // miss, so when several views are absent only the earliest in this order is reported; with
    // both note and warning missing, the error names note.
    missingId: {
      id = R.id.btnConditions;
      RelativeLayout btnConditions = ViewBindings.findChildViewById(rootView, id);
      if (btnConditions == null) {
        break missingId;
      }

      id = R.id.cvWarning;
      CardView cvWarning = ViewBindings.findChildViewById(rootView, id);
      if (cvWarning == null) {
        break missingId;
      }

      id = R.id.llSummaryArea;
      LinearLayout llSummaryArea = ViewBindings.findChildViewById(rootView, id);
      if (llSummaryArea == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.rvServices;
      RecyclerView rvServices = ViewBindings.findChildViewById(rootView, id);
      if (rvServices == null) {
        break missingId;
      }

      id = R.id.tvEntryLength;
      TextView tvEntryLength = ViewBindings.findChildViewById(rootView, id);
      if (tvEntryLength == null) {
        break missingId;
      }

      id = R.id.tvEntryTime;
      TextView tvEntryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEntryTime == null) {
        break missingId;
      }

      id = R.id.tvWorkerCategory;
      TextView tvWorkerCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerCategory == null) {
        break missingId;
      }

      id = R.id.tvWorkerName;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      id = R.id.warningImage;
      ImageView warningImage = ViewBindings.findChildViewById(rootView, id);
      if (warningImage == null) {
        break missingId;
      }

      // From here the ids use underscore style (worker_area, worker_icon, worker_short_name) while
      // the fields stay camelCase; each id must match the layout's id exactly.
      id = R.id.worker_area;
      RelativeLayout workerArea = ViewBindings.findChildViewById(rootView, id);
      if (workerArea == null) {
        break missingId;
      }

      id = R.id.worker_icon;
      ImageView workerIcon = ViewBindings.findChildViewById(rootView, id);
      if (workerIcon == null) {
        break missingId;
      }

      id = R.id.worker_short_name;
      TextView workerShortName = ViewBindings.findChildViewById(rootView, id);
      if (workerShortName == null) {
        break missingId;
      }

      // The root cast needs the layout root to be a CardView; any other type throws
      // ClassCastException.
      return new ListItemMultyEntrySimpleBinding((CardView) rootView, btnConditions, cvWarning,
          llSummaryArea, note, rvServices, tvEntryLength, tvEntryTime, tvWorkerCategory,
          tvWorkerName, warning, warningImage, workerArea, workerIcon, workerShortName);
    }
    // id still holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
