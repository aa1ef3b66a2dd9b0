/*
 * Binds a list item whose RelativeLayout root holds five required children: a RelativeLayout body,
 * a RatioImageView from the app's base package, an ImageView and two TextViews. inflate builds the
 * tree and defers to bind. bind looks each child up by ID in the order body, example, ivCheckbox,
 * name, type_and_size and throws on the first one absent. A returned binding therefore always has
 * every field set.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.base.RatioImageView;

public final class ListItemChatAddFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout body;

  @NonNull
  public final RatioImageView example;

  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final TextView name;

  /**
   * Bound from the layout ID type_and_size; the field name differs from the ID spelling.
   */
  @NonNull
  public final TextView typeAndSize;

  private ListItemChatAddFileBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout body,
      @NonNull RatioImageView example, @NonNull ImageView ivCheckbox, @NonNull TextView name,
      @NonNull TextView typeAndSize) {
    this.rootView = rootView;
    this.body = body;
    this.example = example;
    this.ivCheckbox = ivCheckbox;
    this.name = name;
    this.typeAndSize = typeAndSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root gets default layout parameters.
   */
  @NonNull
  public static ListItemChatAddFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChatAddFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only its layout parameters, and inflate returns the fresh root because
    // attachToRoot is false. addView then attaches that root when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_chat_add_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChatAddFileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // For example, if name and type_and_size are both absent, body, example and ivCheckbox are
    // found, the break fires at name, and the message ends in id/name.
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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.type_and_size;
      TextView typeAndSize = ViewBindings.findChildViewById(rootView, id);
      if (typeAndSize == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all five lookups pass, so a wrong root type
      // yields ClassCastException rather than a missing-ID message.
      return new ListItemChatAddFileBinding((RelativeLayout) rootView, body, example, ivCheckbox,
          name, typeAndSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
