/*
 * Gives typed access to the grid_item_example_image layout, a RelativeLayout root holding a single
 * RatioImageView. inflate creates the tree and passes it to bind. bind finds the image by id, or
 * throws with that id's resource name if it is absent.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.base.RatioImageView;

public final class GridItemExampleImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the project's RatioImageView, so bind returns a binding only if the view with this id
   * is one.
   */
  @NonNull
  public final RatioImageView image;

  private GridItemExampleImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RatioImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemExampleImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemExampleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so that the parent's layout params apply to the root; the attach
    // flag is handled separately below.
    View root = inflater.inflate(R.layout.grid_item_example_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemExampleImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.image;
      // A view with this id but of another type fails with ClassCastException at this assignment,
      // not as a missing view.
      RatioImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new GridItemExampleImageBinding((RelativeLayout) rootView, image);
    }
    // Only reachable when the image lookup returned null, so the message always names the image
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
