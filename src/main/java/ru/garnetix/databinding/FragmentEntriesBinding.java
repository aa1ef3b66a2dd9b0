/*
 * Binds the fragment_entries layout, holding a RecyclerView and a nested
 * MessageEmptyEntriesBinding for the view under no_entries. bind finds both children, hands the
 * second to MessageEmptyEntriesBinding.bind, and only then builds the object; a missing id throws
 * with its resource name.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentEntriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView futureVisitList;

  @NonNull
  public final MessageEmptyEntriesBinding noEntries;

  private FragmentEntriesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView futureVisitList, @NonNull MessageEmptyEntriesBinding noEntries) {
    this.rootView = rootView;
    this.futureVisitList = futureVisitList;
    this.noEntries = noEntries;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_entries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.future_visit_list;
      RecyclerView futureVisitList = ViewBindings.findChildViewById(rootView, id);
      if (futureVisitList == null) {
        break missingId;
      }

      id = R.id.no_entries;
      // Looked up as a plain View because it is only passed on to MessageEmptyEntriesBinding.bind;
      // any exception that call throws is not caught here and escapes bind unchanged.
      View noEntries = ViewBindings.findChildViewById(rootView, id);
      if (noEntries == null) {
        break missingId;
      }
      MessageEmptyEntriesBinding binding_noEntries = MessageEmptyEntriesBinding.bind(noEntries);

      return new FragmentEntriesBinding((RelativeLayout) rootView, futureVisitList,
          binding_noEntries);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
