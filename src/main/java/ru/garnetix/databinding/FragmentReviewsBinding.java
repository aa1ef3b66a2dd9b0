/*
 * Binds the reviews layout, whose RelativeLayout root contains a ComposeView. Only the ComposeView
 * is looked up by ID. reviewsArea is the root itself, so bind can fail on a missing ID only for
 * that single child.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentReviewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComposeView composableReviewsList;

  /**
   * Same object as the one getRoot returns, not a separate child view.
   */
  @NonNull
  public final RelativeLayout reviewsArea;

  private FragmentReviewsBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composableReviewsList, @NonNull RelativeLayout reviewsArea) {
    this.rootView = rootView;
    this.composableReviewsList = composableReviewsList;
    this.reviewsArea = reviewsArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is handled by the addView step that
    // follows.
    View root = inflater.inflate(R.layout.fragment_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.composable_reviews_list;
      ComposeView composableReviewsList = ViewBindings.findChildViewById(rootView, id);
      if (composableReviewsList == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so it cannot trigger the missing-view
      // exception. A root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout reviewsArea = (RelativeLayout) rootView;

      return new FragmentReviewsBinding((RelativeLayout) rootView, composableReviewsList,
          reviewsArea);
    }
    // Only composable_reviews_list can leave id pointing at a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
