/*
 * Holds the single image view of a gallery grid cell with its FrameLayout root. Both inflate
 * overloads inflate the layout unattached, add it to the parent only on request, and hand the root
 * to bind, which looks the child up by id and builds the binding.
 */
package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.legacy.R;

/**
 * Views of the gridview_item_individual_works layout, one image of a gallery grid.
 */
public final class GridviewItemIndividualWorksBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView example;

  private GridviewItemIndividualWorksBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView example) {
    this.rootView = rootView;
    this.example = example;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridviewItemIndividualWorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridviewItemIndividualWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself rather than the parent,
    // so bind can cast it to FrameLayout; the add to the parent happens separately just below.
    View root = inflater.inflate(R.layout.gridview_item_individual_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static GridviewItemIndividualWorksBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to one shared error path, with id still naming
    // the view that was not found.
    missingId: {
      id = R.id.example;
      ImageView example = ViewBindings.findChildViewById(rootView, id);
      if (example == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new GridviewItemIndividualWorksBinding((FrameLayout) rootView, example);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
