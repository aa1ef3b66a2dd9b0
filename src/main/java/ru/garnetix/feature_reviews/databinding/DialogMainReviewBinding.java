/*
 * Wraps the dialog_main_review layout: a frame holding the ComposeView that draws the visit cards.
 * inflate builds the tree and calls bind. bind finds compose_main or throws with its resource
 * name, then stores it with the root. The dialog sets its Compose content on composeMain and
 * reaches the frame through getRoot.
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
 * "Rate your visits" sheet: the root carries the sheet background that the dialog tints.
 */
public final class DialogMainReviewBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts the given view to FrameLayout, so a root of another class
   * fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeMain;

  private DialogMainReviewBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeMain) {
    this.rootView = rootView;
    this.composeMain = composeMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_main_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainReviewBinding bind(@NonNull View rootView) {
    // The single required child is looked up directly under the given root view.
    int id = R.id.compose_main;
    ComposeView composeMain = ViewBindings.findChildViewById(rootView, id);
    if (composeMain == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Runs only after composeMain was found, so both fields are set once and are non-null.
    return new DialogMainReviewBinding((FrameLayout) rootView, composeMain);
  }
}
