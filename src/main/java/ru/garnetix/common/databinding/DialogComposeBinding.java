/*
 * Binds the dialog_compose layout, whose root view is itself a ComposeView. Both inflate overloads
 * inflate the layout, optionally add it to a parent, then hand the root to bind, which casts it
 * and wraps it.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import ru.garnetix.common.R;

public final class DialogComposeBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView compose;

  private DialogComposeBinding(@NonNull ComposeView rootView, @NonNull ComposeView compose) {
    this.rootView = rootView;
    this.compose = compose;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value the inflated root rather than the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_compose, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComposeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and compose are the same object; a root that is not a ComposeView throws
    // ClassCastException.
    ComposeView compose = (ComposeView) rootView;

    return new DialogComposeBinding((ComposeView) rootView, compose);
  }
}
