/*
 * Binds the list_item_worker_1 layout, a CardView root with name, category, short name, icon and
 * services-count views, to final typed fields. inflate creates the tree and passes it to bind.
 * bind looks up the six child ids in a fixed order and stops at the first one not found, turning
 * it into a NullPointerException with that id's resource name. None of the fields is the root
 * itself; every field comes from a lookup below it.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemWorker1Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView servicesCount;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final RelativeLayout workerArea;

  @NonNull
  public final TextView workerCategory;

  @NonNull
  public final ImageView workerIcon;

  @NonNull
  public final TextView workerShortName;

  private ListItemWorker1Binding(@NonNull CardView rootView, @NonNull TextView servicesCount,
      @NonNull TextView tvWorkerName, @NonNull RelativeLayout workerArea,
      @NonNull TextView workerCategory, @NonNull ImageView workerIcon,
      @NonNull TextView workerShortName) {
    this.rootView = rootView;
    this.servicesCount = servicesCount;
    this.tvWorkerName = tvWorkerName;
    this.workerArea = workerArea;
    this.workerCategory = workerCategory;
    this.workerIcon = workerIcon;
    this.workerShortName = workerShortName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWorker1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's XML layout attributes
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWorker1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater create layout params suited
    // to the parent without adding the view yet.
    View root = inflater.inflate(R.layout.list_item_worker_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWorker1Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // The labelled block gives one failure path. Every break lands on the throw, with id holding
    // the id that was just tried.
    missingId: {
      // Lookups run in constructor-parameter order, and that order decides which id is reported
      // when more than one is absent.
      id = R.id.services_count;
      TextView servicesCount = ViewBindings.findChildViewById(rootView, id);
      if (servicesCount == null) {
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

      id = R.id.worker_short_name;
      TextView workerShortName = ViewBindings.findChildViewById(rootView, id);
      if (workerShortName == null) {
        break missingId;
      }

      // Reached only when all six children were found; the root is cast to CardView only at this
      // point.
      return new ListItemWorker1Binding((CardView) rootView, servicesCount, tvWorkerName,
          workerArea, workerCategory, workerIcon, workerShortName);
    }
    // For example, if worker_category is missing, the fourth lookup breaks with id =
    // R.id.worker_category, and that name appears in the message in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
