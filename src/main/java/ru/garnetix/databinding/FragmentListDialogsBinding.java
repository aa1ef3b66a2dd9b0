/*
 * Wraps the inflated fragment_list_dialogs layout in an object that holds typed references to its
 * top-level RelativeLayout and four child views, so callers can reach them without repeated
 * lookups. Callers either use one of the two inflate overloads, which both end in bind, or call
 * bind on a view they already have. bind searches for each child by ID in a fixed order and throws
 * on the first one it cannot find, so a returned binding has every field filled.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentListDialogsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dialogsLayout;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final SwipeRefreshLayout refreshDialogs;

  @NonNull
  public final RecyclerView rvDialogs;

  /**
   * Private, so instances come only from bind, which has already checked each child reference for
   * null.
   */
  private FragmentListDialogsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogsLayout, @NonNull RelativeLayout emptyLayout,
      @NonNull SwipeRefreshLayout refreshDialogs, @NonNull RecyclerView rvDialogs) {
    this.rootView = rootView;
    this.dialogsLayout = dialogsLayout;
    this.emptyLayout = emptyLayout;
    this.refreshDialogs = refreshDialogs;
    this.rvDialogs = rvDialogs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListDialogsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListDialogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach; parent is passed only so the root gets layout params from
    // it. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_list_dialogs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListDialogsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID into id before searching, so a break leaves id naming the first
    // missing view; for example, if empty_layout is absent, id still holds R.id.empty_layout.
    missingId: {
      id = R.id.dialogs_layout;
      RelativeLayout dialogsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogsLayout == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.refresh_dialogs;
      SwipeRefreshLayout refreshDialogs = ViewBindings.findChildViewById(rootView, id);
      if (refreshDialogs == null) {
        break missingId;
      }

      id = R.id.rvDialogs;
      RecyclerView rvDialogs = ViewBindings.findChildViewById(rootView, id);
      if (rvDialogs == null) {
        break missingId;
      }

      // The cast needs the given view to be a RelativeLayout; any other type that still contains
      // all four IDs throws ClassCastException here.
      return new FragmentListDialogsBinding((RelativeLayout) rootView, dialogsLayout, emptyLayout,
          refreshDialogs, rvDialogs);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
