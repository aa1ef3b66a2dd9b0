/*
 * Binds the dialog_match layout, a FrameLayout root holding one ComposeView. inflate builds the
 * view tree and passes it to bind, which looks up the ComposeView and throws when it is absent, so
 * composeMatch is never null once a binding exists.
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
 * Price-check sheet: the Compose content sits in composeMatch.
 */
public final class DialogMatchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeMatch;

  private DialogMatchBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeMatch) {
    this.rootView = rootView;
    this.composeMatch = composeMatch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent only lends its layout params to the new root.
    // Attaching is done by hand below, so the root is returned either way, and attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchBinding bind(@NonNull View rootView) {
    int id = R.id.compose_match;
    ComposeView composeMatch = ViewBindings.findChildViewById(rootView, id);
    if (composeMatch == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires bind to be given the layout's FrameLayout root; any other root type throws
    // ClassCastException.
    return new DialogMatchBinding((FrameLayout) rootView, composeMatch);
  }
}
