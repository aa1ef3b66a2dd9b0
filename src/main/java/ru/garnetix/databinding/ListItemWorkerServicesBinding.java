/*
 * Binds the list_item_worker_services layout, which is rooted in a CardView, to eleven typed child
 * references. These include a RecyclerView, icon and drag ImageViews, and several text and
 * container views. Either inflate overload creates the tree without attaching it and hands the
 * root to bind. bind looks up every child under that root in declaration order and aborts with a
 * NullPointerException naming the first id it cannot resolve. The constructor runs only after all
 * lookups succeed, so a binding never carries a null field.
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

public final class ListItemWorkerServicesBinding implements ViewBinding {
  /**
   * Root CardView of the item. It is private and returned by getRoot with its concrete type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout actionList;

  @NonNull
  public final TextView changeButton;

  @NonNull
  public final ImageView dragButton;

  @NonNull
  public final RelativeLayout rlIcon;

  /**
   * Holds a RecyclerView found inside this item. Callers must give it its own layout manager and
   * adapter; the binding only keeps the reference.
   */
  @NonNull
  public final RecyclerView servicesList;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final RelativeLayout workerArea;

  @NonNull
  public final TextView workerCategory;

  @NonNull
  public final ImageView workerIcon;

  @NonNull
  public final LinearLayout workerInfo;

  @NonNull
  public final TextView workerShortName;

  private ListItemWorkerServicesBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout actionList, @NonNull TextView changeButton,
      @NonNull ImageView dragButton, @NonNull RelativeLayout rlIcon,
      @NonNull RecyclerView servicesList, @NonNull TextView tvWorkerName,
      @NonNull RelativeLayout workerArea, @NonNull TextView workerCategory,
      @NonNull ImageView workerIcon, @NonNull LinearLayout workerInfo,
      @NonNull TextView workerShortName) {
    this.rootView = rootView;
    this.actionList = actionList;
    this.changeButton = changeButton;
    this.dragButton = dragButton;
    this.rlIcon = rlIcon;
    this.servicesList = servicesList;
    this.tvWorkerName = tvWorkerName;
    this.workerArea = workerArea;
    this.workerCategory = workerCategory;
    this.workerIcon = workerIcon;
    this.workerInfo = workerInfo;
    this.workerShortName = workerShortName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWorkerServicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, producing a free-standing tree that the caller
    // places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWorkerServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params. Attach stays false so the inflater returns
    // the CardView root, not the parent; when requested, the root is attached afterwards with
    // addView. attachToParent true with a null parent throws on that call.
    View root = inflater.inflate(R.layout.list_item_worker_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWorkerServicesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Lookups run in field order, from action_list to worker_short_name, each assigning id first.
    // The first miss jumps out with id still set, so only that one view is reported even if
    // several later ones are also absent.
    missingId: {
      id = R.id.action_list;
      RelativeLayout actionList = ViewBindings.findChildViewById(rootView, id);
      if (actionList == null) {
        break missingId;
      }

      id = R.id.change_button;
      TextView changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.drag_button;
      ImageView dragButton = ViewBindings.findChildViewById(rootView, id);
      if (dragButton == null) {
        break missingId;
      }

      id = R.id.rlIcon;
      RelativeLayout rlIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlIcon == null) {
        break missingId;
      }

      id = R.id.services_list;
      // findChildViewById is generic, so the assignment casts to RecyclerView. If the view with
      // this id has another type, ClassCastException is thrown here rather than the missing-view
      // error.
      RecyclerView servicesList = ViewBindings.findChildViewById(rootView, id);
      if (servicesList == null) {
        break missingId;
      }

      id = R.id.tvWorkerName;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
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

      id = R.id.worker_info;
      LinearLayout workerInfo = ViewBindings.findChildViewById(rootView, id);
      if (workerInfo == null) {
        break missingId;
      }

      id = R.id.worker_short_name;
      TextView workerShortName = ViewBindings.findChildViewById(rootView, id);
      if (workerShortName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The root is then cast to CardView,
      // which throws if the layout root is of another type.
      return new ListItemWorkerServicesBinding((CardView) rootView, actionList, changeButton,
          dragButton, rlIcon, servicesList, tvWorkerName, workerArea, workerCategory, workerIcon,
          workerInfo, workerShortName);
    }
    // getResourceName turns the id left by the failed lookup into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
