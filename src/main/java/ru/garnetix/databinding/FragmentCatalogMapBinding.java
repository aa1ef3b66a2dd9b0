/*
 * Inflates the catalog map layout and gives typed access to its RelativeLayout root, the company
 * ViewPager, the find-me ImageView and the MapView. Both inflate overloads end in bind, which
 * checks the three children in order and throws a NullPointerException naming the first id that is
 * absent.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.MapView;

import ru.garnetix.R;

public final class FragmentCatalogMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager companyPager;

  @NonNull
  public final ImageView findMeButton;

  @NonNull
  public final MapView vMap;

  private FragmentCatalogMapBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager companyPager, @NonNull ImageView findMeButton, @NonNull MapView vMap) {
    this.rootView = rootView;
    this.companyPager = companyPager;
    this.findMeButton = findMeButton;
    this.vMap = vMap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added manually when attachToParent is true, so parent
    // must be non-null in that case or addView throws.
    View root = inflater.inflate(R.layout.fragment_catalog_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogMapBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the view that was
    // missing, for example find_me_button when only the pager was found.
    missingId: {
      id = R.id.company_pager;
      ViewPager companyPager = ViewBindings.findChildViewById(rootView, id);
      if (companyPager == null) {
        break missingId;
      }

      id = R.id.find_me_button;
      ImageView findMeButton = ViewBindings.findChildViewById(rootView, id);
      if (findMeButton == null) {
        break missingId;
      }

      id = R.id.v_map;
      MapView vMap = ViewBindings.findChildViewById(rootView, id);
      if (vMap == null) {
        break missingId;
      }

      // The root itself is not looked up by id; it must be a RelativeLayout or this cast throws a
      // ClassCastException.
      return new FragmentCatalogMapBinding((RelativeLayout) rootView, companyPager, findMeButton,
          vMap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
