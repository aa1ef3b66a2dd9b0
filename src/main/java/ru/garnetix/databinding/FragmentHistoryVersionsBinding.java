/*
 * Wraps the fragment_history_versions layout, whose root view is itself the RecyclerView. bind
 * therefore does no ID lookups: it checks for null, casts the root, and stores the same object in
 * both fields.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.garnetix.R;

public final class FragmentHistoryVersionsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvVersions;

  private FragmentHistoryVersionsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvVersions) {
    this.rootView = rootView;
    this.rvVersions = rvVersions;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryVersionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryVersionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history_versions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryVersionsBinding bind(@NonNull View rootView) {
    // The explicit check fails fast with the fixed message rootView instead of failing later
    // inside the cast or the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Because the root is the list, rvVersions and getRoot() return the same object; a root of any
    // other class throws ClassCastException here.
    RecyclerView rvVersions = (RecyclerView) rootView;

    return new FragmentHistoryVersionsBinding((RecyclerView) rootView, rvVersions);
  }
}
