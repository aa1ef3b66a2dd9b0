/*
 * Binds the fragment_catalog_map_v2 layout, a RelativeLayout root holding a close ImageView, three
 * CardViews, a search EditText, a TextView and a Google Maps MapView. The inflate overloads create
 * the view tree and defer to bind. bind resolves the seven children in a fixed order and either
 * returns a fully populated instance or throws naming the first id it could not find.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import ru.garnetix.R;

public final class FragmentCatalogMapV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final CardView btnMe;

  @NonNull
  public final CardView cvCompanies;

  @NonNull
  public final EditText etCatalogSearch;

  @NonNull
  public final CardView nameArea;

  @NonNull
  public final TextView tvCompanies;

  /**
   * MapView expects its host to forward lifecycle events such as onCreate and onResume, and this
   * class only stores the reference without forwarding any of them.
   */
  @NonNull
  public final MapView vMap;

  private FragmentCatalogMapV2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull CardView btnMe, @NonNull CardView cvCompanies, @NonNull EditText etCatalogSearch,
      @NonNull CardView nameArea, @NonNull TextView tvCompanies, @NonNull MapView vMap) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMe = btnMe;
    this.cvCompanies = cvCompanies;
    this.etCatalogSearch = etCatalogSearch;
    this.nameArea = nameArea;
    this.tvCompanies = tvCompanies;
    this.vMap = vMap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogMapV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no layout parameters from a container, so its
    // layout_* attributes have nothing to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogMapV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards keeps the parent's layout
    // parameters. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_catalog_map_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogMapV2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btnClose, btnMe, cv_companies, etCatalogSearch, name_area,
    // tv_companies, vMap. When several are absent, only the first in this order is reported,
    // because the block is left at the first null.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnMe;
      CardView btnMe = ViewBindings.findChildViewById(rootView, id);
      if (btnMe == null) {
        break missingId;
      }

      id = R.id.cv_companies;
      CardView cvCompanies = ViewBindings.findChildViewById(rootView, id);
      if (cvCompanies == null) {
        break missingId;
      }

      id = R.id.etCatalogSearch;
      EditText etCatalogSearch = ViewBindings.findChildViewById(rootView, id);
      if (etCatalogSearch == null) {
        break missingId;
      }

      id = R.id.name_area;
      CardView nameArea = ViewBindings.findChildViewById(rootView, id);
      if (nameArea == null) {
        break missingId;
      }

      id = R.id.tv_companies;
      TextView tvCompanies = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanies == null) {
        break missingId;
      }

      id = R.id.vMap;
      MapView vMap = ViewBindings.findChildViewById(rootView, id);
      if (vMap == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The root cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentCatalogMapV2Binding((RelativeLayout) rootView, btnClose, btnMe,
          cvCompanies, etCatalogSearch, nameArea, tvCompanies, vMap);
    }
    // getResourceName turns the integer id back into a package:type/name string for the message.
    // It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
