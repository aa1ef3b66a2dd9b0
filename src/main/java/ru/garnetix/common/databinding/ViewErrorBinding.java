/*
 * Binds view_error by inflating it straight into a given parent and then treating that parent as
 * the binding's root. inflate attaches the layout's content to parent, and bind searches below
 * parent for btn_retry, ivError, tvErrorTitle and tv_message in that order, failing with
 * NullPointerException at the first one missing. Unlike the other bindings here, there is no
 * parentless inflate, and getRoot returns the caller's container rather than a view created from
 * the layout.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.common.R;

public final class ViewErrorBinding implements ViewBinding {
  /**
   * Typed View because it is whatever container the caller passed; no cast is applied to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final TextView tvErrorTitle;

  @NonNull
  public final TextView tvMessage;

  private ViewErrorBinding(@NonNull View rootView, @NonNull TextView btnRetry,
      @NonNull ImageView ivError, @NonNull TextView tvErrorTitle, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.ivError = ivError;
    this.tvErrorTitle = tvErrorTitle;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guard needed because inflation always attaches into parent; with null there would be no
    // container to inflate into or search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent and returns parent; the return value
    // is not used, and parent itself is bound next.
    inflater.inflate(R.layout.view_error, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewErrorBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    // Example: with ivError missing, btn_retry passes, then ivError breaks out, and the message
    // names ivError even if tvErrorTitle or tv_message are missing too.
    missingId: {
      id = R.id.btn_retry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.ivError;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.tvErrorTitle;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ViewErrorBinding(rootView, btnRetry, ivError, tvErrorTitle, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
