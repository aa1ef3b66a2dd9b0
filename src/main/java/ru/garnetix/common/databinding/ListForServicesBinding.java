/*
 * Wraps the list_for_services layout: a RelativeLayout root around one RecyclerView, exposed as
 * actionListContent. inflate builds the hierarchy and passes the root to bind. bind finds the list
 * by id, casts the root and builds the binding. It throws a NullPointerException naming the id if
 * the list is absent.
 */
package ru.garnetix.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.common.R;

public final class ListForServicesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView actionListContent;

  private ListForServicesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView actionListContent) {
    this.rootView = rootView;
    this.actionListContent = actionListContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListForServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListForServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps the returned view the RelativeLayout root that bind casts;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_for_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListForServicesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // With a single lookup the labelled block only routes the missing case to the shared message
    // code below, with id holding R.id.action_list_content.
    missingId: {
      id = R.id.action_list_content;
      RecyclerView actionListContent = ViewBindings.findChildViewById(rootView, id);
      if (actionListContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ListForServicesBinding((RelativeLayout) rootView, actionListContent);
    }
    // Reached only by the break; the id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
