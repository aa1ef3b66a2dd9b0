/*
 * Wraps the dialog_add_review layout: a frame holding one ComposeView where the review form is
 * drawn. inflate builds the tree and calls bind. bind finds the ComposeView or throws with its
 * resource name, and keeps it with the root. The dialog then sets its Compose content on
 * composeAddReview.
 */
package ru.garnetix.feature_reviews.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.feature_reviews.R;

/**
 * Full-screen review form: the Compose content sits in composeAddReview.
 */
public final class DialogAddReviewBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts the view it receives to FrameLayout, so another root class
   * fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeAddReview;

  private DialogAddReviewBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeAddReview) {
    this.rootView = rootView;
    this.composeAddReview = composeAddReview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below. attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddReviewBinding bind(@NonNull View rootView) {
    // The layout id is compose_add_review, and the field uses its camel-case form.
    int id = R.id.compose_add_review;
    ComposeView composeAddReview = ViewBindings.findChildViewById(rootView, id);
    if (composeAddReview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Reached only when the ComposeView was found, so composeAddReview is never null.
    return new DialogAddReviewBinding((FrameLayout) rootView, composeAddReview);
  }
}
