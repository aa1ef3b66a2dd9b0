/*
 * Binds the time row from `list_item_super_time`, whose root is a LinearLayout, to typed
 * references. Most children are plain views, such as the delete and visibility buttons, labels,
 * separator and worker area, plus an EntryWorkerView. The `time_content` view is wrapped in a
 * ViewTimeChooserHolderBinding built by that class's own `bind`. `inflate` creates the tree and
 * calls `bind`, which resolves eight ids in order. `bind` throws a NullPointerException naming the
 * first id absent, or returns a binding with every field set.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.module.multientry.adapter.EntryWorkerView;

public final class ListItemSuperTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final RelativeLayout moreArea;

  @NonNull
  public final View scheduleSeparator;

  /**
   * Holds a nested binding rather than a view, so the widgets inside `time_content` are reached
   * through this object's own fields.
   */
  @NonNull
  public final ViewTimeChooserHolderBinding timeContent;

  @NonNull
  public final TextView visibilityButton;

  @NonNull
  public final TextView visitLabel;

  @NonNull
  public final LinearLayout workerArea;

  /**
   * Found under `workers_view` and cast to the app's EntryWorkerView class at lookup; a view of
   * another class there throws ClassCastException.
   */
  @NonNull
  public final EntryWorkerView workersView;

  /**
   * Private; `bind` is the only caller, after all lookups and the nested bind have completed.
   */
  private ListItemSuperTimeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteButton, @NonNull TextView emptyMessage,
      @NonNull RelativeLayout moreArea, @NonNull View scheduleSeparator,
      @NonNull ViewTimeChooserHolderBinding timeContent, @NonNull TextView visibilityButton,
      @NonNull TextView visitLabel, @NonNull LinearLayout workerArea,
      @NonNull EntryWorkerView workersView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.emptyMessage = emptyMessage;
    this.moreArea = moreArea;
    this.scheduleSeparator = scheduleSeparator;
    this.timeContent = timeContent;
    this.visibilityButton = visibilityButton;
    this.visitLabel = visitLabel;
    this.workerArea = workerArea;
    this.workersView = workersView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSuperTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSuperTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to the branch below, which throws
    // a NullPointerException at `addView` if the flag is true but the parent is null.
    View root = inflater.inflate(R.layout.list_item_super_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSuperTimeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.more_area;
      RelativeLayout moreArea = ViewBindings.findChildViewById(rootView, id);
      if (moreArea == null) {
        break missingId;
      }

      id = R.id.schedule_separator;
      View scheduleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (scheduleSeparator == null) {
        break missingId;
      }

      // The nested root is first found as a plain View, so a missing `time_content` is reported
      // through the same missing-id path as the other children.
      id = R.id.time_content;
      View timeContent = ViewBindings.findChildViewById(rootView, id);
      if (timeContent == null) {
        break missingId;
      }
      // The nested bind runs here, in the middle of the sequence, before `visibility_button`,
      // `visit_label`, `worker_area` and `workers_view` are looked up. Whatever it does with its
      // own children happens before those lookups.
      ViewTimeChooserHolderBinding binding_timeContent = ViewTimeChooserHolderBinding.bind(timeContent);

      id = R.id.visibility_button;
      TextView visibilityButton = ViewBindings.findChildViewById(rootView, id);
      if (visibilityButton == null) {
        break missingId;
      }

      id = R.id.visit_label;
      TextView visitLabel = ViewBindings.findChildViewById(rootView, id);
      if (visitLabel == null) {
        break missingId;
      }

      id = R.id.worker_area;
      LinearLayout workerArea = ViewBindings.findChildViewById(rootView, id);
      if (workerArea == null) {
        break missingId;
      }

      id = R.id.workers_view;
      // Last lookup; if `workers_view` alone is missing, every earlier view and the nested binding
      // have already been resolved before the break.
      EntryWorkerView workersView = ViewBindings.findChildViewById(rootView, id);
      if (workersView == null) {
        break missingId;
      }

      // The nested binding object, not the raw View, is stored in `timeContent`. The root is cast
      // to LinearLayout only after all lookups succeed, so a root of another class throws
      // ClassCastException here.
      return new ListItemSuperTimeBinding((LinearLayout) rootView, deleteButton, emptyMessage,
          moreArea, scheduleSeparator, binding_timeContent, visibilityButton, visitLabel,
          workerArea, workersView);
    }
    // The message carries the failed id's resource name, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
