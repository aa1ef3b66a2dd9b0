/*
 * Turns the fragment_certificates layout into typed references. inflate builds the view tree and
 * passes it to bind, which finds the certificate list and the empty-state text by ID and stores
 * them, with the FrameLayout root, in final fields. A layout missing either view fails inside
 * bind, so callers can use the fields without null checks.
 */
package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.legacy.R;

/**
 * Views of the fragment_certificates layout, the gift certificates of the city.
 */
public final class FragmentCertificatesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvCertificates;

  @NonNull
  public final TextView tvEmpty;

  private FragmentCertificatesBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvCertificates, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.rvCertificates = rvCertificates;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCertificatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCertificatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater set up the root's layout params, while attaching is
    // left to the check below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_certificates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static FragmentCertificatesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the ID that was not
      // found; rv_certificates is checked before tv_empty.
      id = R.id.rv_certificates;
      RecyclerView rvCertificates = ViewBindings.findChildViewById(rootView, id);
      if (rvCertificates == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout and throws ClassCastException
      // otherwise.
      return new FragmentCertificatesBinding((FrameLayout) rootView, rvCertificates, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
