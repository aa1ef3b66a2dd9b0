/*
 * Wraps the tree of the fragment_web layout, whose root must be a RelativeLayout, and exposes its
 * ProgressBar and WebView. inflate builds the tree, adds it to a parent only when asked, and
 * passes the root to bind. bind finds both views or throws, naming the first one missing. This
 * class loads no page and sets no WebView options.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBarWeb;

  @NonNull
  public final WebView viewWeb;

  private FragmentWebBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBarWeb,
      @NonNull WebView viewWeb) {
    this.rootView = rootView;
    this.progressBarWeb = progressBarWeb;
    this.viewWeb = viewWeb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned View is the layout root and bind searches it. The parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // progressBarWeb is checked before view_web, so if both are absent the message names
      // progressBarWeb.
      id = R.id.progressBarWeb;
      ProgressBar progressBarWeb = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWeb == null) {
        break missingId;
      }

      id = R.id.view_web;
      WebView viewWeb = ViewBindings.findChildViewById(rootView, id);
      if (viewWeb == null) {
        break missingId;
      }

      // The root is cast only after both views are found; a different root class throws
      // ClassCastException here.
      return new FragmentWebBinding((RelativeLayout) rootView, progressBarWeb, viewWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
