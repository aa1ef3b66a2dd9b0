/*
 * Binds the fragment_example_list layout, holding two TextViews, a LinearLayout and a RecyclerView
 * found under ids deatailed, message, message_view and rvExamples. inflate builds the tree and
 * passes it to bind. bind returns the object only when all four views are found, and otherwise
 * throws naming the first missing id.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentExampleListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deatailed;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageView;

  @NonNull
  public final RecyclerView rvExamples;

  /**
   * Private, so the only way to get an instance is bind, which passes four views it has already
   * checked for null.
   */
  private FragmentExampleListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deatailed, @NonNull TextView message, @NonNull LinearLayout messageView,
      @NonNull RecyclerView rvExamples) {
    this.rootView = rootView;
    this.deatailed = deatailed;
    this.message = message;
    this.messageView = messageView;
    this.rvExamples = rvExamples;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExampleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExampleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root by hand when attachToParent is true, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_example_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExampleListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and id keeps the last id tried, so on a break the throw reports
    // exactly the missing view.
    missingId: {
      id = R.id.deatailed;
      TextView deatailed = ViewBindings.findChildViewById(rootView, id);
      if (deatailed == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_view;
      LinearLayout messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.rvExamples;
      RecyclerView rvExamples = ViewBindings.findChildViewById(rootView, id);
      if (rvExamples == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentExampleListBinding((RelativeLayout) rootView, deatailed, message,
          messageView, rvExamples);
    }
    // Example: if only rvExamples is missing, the first three lookups succeed, id equals
    // R.id.rvExamples, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
