/*
 * Holds typed references to the views of the list_item_lang layout: a RelativeLayout root with two
 * TextViews and two ImageViews. Callers either inflate the layout through one of the inflate
 * overloads or hand an existing view to bind, and both paths end in bind. bind looks up each child
 * by id and passes the results to the private constructor. The fields are final, so one instance
 * stays tied to one inflated view tree.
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

public final class ListItemLangBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView diffLangName;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView langIcon;

  @NonNull
  public final TextView oneLangName;

  private ListItemLangBinding(@NonNull RelativeLayout rootView, @NonNull TextView diffLangName,
      @NonNull ImageView ivCheck, @NonNull ImageView langIcon, @NonNull TextView oneLangName) {
    this.rootView = rootView;
    this.diffLangName = diffLangName;
    this.ivCheck = ivCheck;
    this.langIcon = langIcon;
    this.oneLangName = oneLangName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLangBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it
    // unattached. Attaching by hand afterwards keeps root as the inflated item rather than the
    // parent that inflate returns when told to attach. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.list_item_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLangBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so when a break leaves the block, id still names
    // the view that was not found; with diffLangName present but iv_check absent, id is
    // R.id.iv_check.
    missingId: {
      id = R.id.diffLangName;
      TextView diffLangName = ViewBindings.findChildViewById(rootView, id);
      if (diffLangName == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.lang_icon;
      ImageView langIcon = ViewBindings.findChildViewById(rootView, id);
      if (langIcon == null) {
        break missingId;
      }

      id = R.id.oneLangName;
      TextView oneLangName = ViewBindings.findChildViewById(rootView, id);
      if (oneLangName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type fails here with
      // ClassCastException.
      return new ListItemLangBinding((RelativeLayout) rootView, diffLangName, ivCheck, langIcon,
          oneLangName);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
