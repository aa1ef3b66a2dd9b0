/*
 * Binds a list item whose RelativeLayout root holds a RelativeLayout body, a RatioImageView from
 * the app's base package and an ImageView, all required. inflate builds the tree and passes the
 * root to bind. bind finds the three children by ID in a fixed order and throws naming the first
 * one missing. The child IDs match those of the add-file item minus its two text views.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.base.RatioImageView;

public final class ListItemChatAddImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout body;

  @NonNull
  public final RatioImageView example;

  @NonNull
  public final ImageView ivCheckbox;

  private ListItemChatAddImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout body, @NonNull RatioImageView example,
      @NonNull ImageView ivCheckbox) {
    this.rootView = rootView;
    this.body = body;
    this.example = example;
    this.ivCheckbox = ivCheckbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent, so nothing is attached and no parent layout parameters apply.
   */
  @NonNull
  public static ListItemChatAddImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatAddImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the new root while still using the parent's layout parameters.
    // The manual addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_chat_add_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatAddImageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The order is body, example, ivCheckbox. If example is missing, body is found, id is left at
    // R.id.example, and the thrown message ends in id/example.
    missingId: {
      id = R.id.body;
      RelativeLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.example;
      RatioImageView example = ViewBindings.findChildViewById(rootView, id);
      if (example == null) {
        break missingId;
      }

      id = R.id.ivCheckbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after every lookup succeeds.
      return new ListItemChatAddImageBinding((RelativeLayout) rootView, body, example, ivCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
