/*
 * Gives typed access to the views of the fragment_wrapper_create_service layout, whose root is a
 * LinearLayout. The inflate overloads create the tree and then call bind. bind looks up the
 * FragmentContainerView, the RecyclerView and the step LinearLayout in that order, and throws with
 * the resource name of the first one that is missing. The resulting fields are final and non-null.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentWrapperCreateServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only a typed reference to the container view; this binding adds no fragment to it.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final RecyclerView progressView;

  @NonNull
  public final LinearLayout stepArea;

  private FragmentWrapperCreateServiceBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull RecyclerView progressView,
      @NonNull LinearLayout stepArea) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.progressView = progressView;
    this.stepArea = stepArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWrapperCreateServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWrapperCreateServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given, so the parent only supplies layout params and
    // attachment happens in the branch below.
    View root = inflater.inflate(R.layout.fragment_wrapper_create_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWrapperCreateServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is fragment_container, progress_view, step_area; if several are missing, only
    // the first of these is reported.
    missingId: {
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.progress_view;
      RecyclerView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.step_area;
      LinearLayout stepArea = ViewBindings.findChildViewById(rootView, id);
      if (stepArea == null) {
        break missingId;
      }

      // The root cast happens only after all three children are found, and fails with
      // ClassCastException if the root is not a LinearLayout.
      return new FragmentWrapperCreateServiceBinding((LinearLayout) rootView, fragmentContainer,
          progressView, stepArea);
    }
    // The message is built from the resource name of the id left by the last failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
