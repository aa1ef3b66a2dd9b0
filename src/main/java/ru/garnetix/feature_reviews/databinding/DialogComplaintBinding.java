/*
 * Wraps the dialog_complaint layout: a frame with one ComposeView that draws the complaint form.
 * inflate creates the tree and passes the root to bind. bind finds the ComposeView or throws with
 * its resource name. The sheet then places its Compose content into composeComplaint.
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
 * Complaint sheet: the Compose content sits in composeComplaint.
 */
public final class DialogComplaintBinding implements ViewBinding {
  /**
   * getRoot returns this root. bind casts the incoming view to FrameLayout, and any other class
   * fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeComplaint;

  private DialogComplaintBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeComplaint) {
    this.rootView = rootView;
    this.composeComplaint = composeComplaint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent shapes only layout params, and adding is done in the next step.
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComplaintBinding bind(@NonNull View rootView) {
    // Only one child is required, so the id is set once and checked with a single null test.
    int id = R.id.compose_complaint;
    ComposeView composeComplaint = ViewBindings.findChildViewById(rootView, id);
    if (composeComplaint == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast and the construction run only after the lookup succeeded.
    return new DialogComplaintBinding((FrameLayout) rootView, composeComplaint);
  }
}
