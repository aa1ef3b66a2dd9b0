/*
 * Binds the fragment_map layout, a FrameLayout root with a Google Maps MapView and a find-me image
 * button. inflate builds the tree and bind resolves the button, then the map, by ID, throwing with
 * the ID of whichever is missing first. The binding only holds references, so the lifecycle calls
 * a MapView needs forwarded are left to the caller.
 */
package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import ru.garnetix.legacy.R;

/**
 * Views of the fragment_map layout, a company on the map.
 */
public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView findMeButton;

  @NonNull
  public final MapView mapBig;

  private FragmentMapBinding(@NonNull FrameLayout rootView, @NonNull ImageView findMeButton,
      @NonNull MapView mapBig) {
    this.rootView = rootView;
    this.findMeButton = findMeButton;
    this.mapBig = mapBig;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, so bind always receives the inflated root;
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // find_me_button is checked before map_big, so if both are missing the message names
      // find_me_button.
      id = R.id.find_me_button;
      ImageView findMeButton = ViewBindings.findChildViewById(rootView, id);
      if (findMeButton == null) {
        break missingId;
      }

      id = R.id.map_big;
      MapView mapBig = ViewBindings.findChildViewById(rootView, id);
      if (mapBig == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentMapBinding((FrameLayout) rootView, findMeButton, mapBig);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
