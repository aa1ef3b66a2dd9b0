/*
 * Binds message_loading_error, a RelativeLayout holding a LinearLayout panel, a message TextView,
 * a CircularProgressBar and a retry TextView. inflate builds the tree and calls bind. bind checks
 * the four children in the order error_view, message, progress_bar, retry_button and stops at the
 * first missing one with a NullPointerException naming it. The binding only holds the references;
 * which of these views is visible at a given time is decided elsewhere.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.common.R;
import ru.garnetix.common.view.CircularProgressBar;

public final class MessageLoadingErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final TextView message;

  /**
   * Custom progress view; if the view at progress_bar is of another class, the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final TextView retryButton;

  private MessageLoadingErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout errorView, @NonNull TextView message,
      @NonNull CircularProgressBar progressBar, @NonNull TextView retryButton) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.message = message;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLoadingErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLoadingErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params of the parent's
    // type; attachToParent then decides whether addView runs, and that call needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.message_loading_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLoadingErrorBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Example: if only retry_button is missing, three lookups succeed, the fourth breaks out with
    // id set to retry_button, and the message ends with that resource's name.
    missingId: {
      id = R.id.error_view;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Cast to RelativeLayout after all four lookups; a root of another class throws
      // ClassCastException here.
      return new MessageLoadingErrorBinding((RelativeLayout) rootView, errorView, message,
          progressBar, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
