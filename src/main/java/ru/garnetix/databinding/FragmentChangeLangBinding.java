/*
 * Binds the fragment_change_lang layout, a FrameLayout root whose only required child is the
 * RecyclerView rv_langs. inflate creates the tree and calls bind. bind returns the binding, or
 * throws NullPointerException naming rv_langs when that child is absent.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentChangeLangBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvLangs;

  private FragmentChangeLangBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvLangs) {
    this.rootView = rootView;
    this.rvLangs = rvLangs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only sets layout parameters here. Attaching is done explicitly below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeLangBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_langs;
      RecyclerView rvLangs = ViewBindings.findChildViewById(rootView, id);
      if (rvLangs == null) {
        break missingId;
      }

      // Reached only when rv_langs exists. The cast throws ClassCastException if the layout's root
      // is not a FrameLayout.
      return new FragmentChangeLangBinding((FrameLayout) rootView, rvLangs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
