/*
 * Binds the fragment_filter_mvvm layout to typed fields for its filter rows, switches, arrow
 * icons, value labels and two action texts. inflate creates the tree detached, adds it to the
 * parent only on request, and passes it to bind. bind resolves every child by ID in a fixed
 * sequence and builds the holder only when all of them are present. Any absent ID ends the lookups
 * and raises NullPointerException naming that ID, so a partly filled binding is never returned.
 * The root must be a RelativeLayout, since bind casts it to one.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import ru.garnetix.R;

/**
 * Instances come only from bind through the private constructor, and all fields are final, so a
 * binding keeps pointing at the views of the tree it was made from; a fresh inflation needs a
 * fresh binding.
 */
public final class FragmentFilterMvvmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Most btn fields are RelativeLayout containers, not Button widgets; only btnClear and btnFilter
   * are TextView. If a layout element's class changes, the field type and the matching lookup in
   * bind must change with it.
   */
  @NonNull
  public final RelativeLayout btnAwards;

  @NonNull
  public final RelativeLayout btnCategories;

  @NonNull
  public final RelativeLayout btnCity;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final RelativeLayout btnDistrict;

  @NonNull
  public final TextView btnFilter;

  @NonNull
  public final RelativeLayout btnMetros;

  @NonNull
  public final RelativeLayout btnSort;

  @NonNull
  public final RelativeLayout btnType;

  @NonNull
  public final RelativeLayout btnVip;

  /**
   * Despite the iv prefix, ivAwardsSwitch and ivVipSwitch are MaterialSwitch instances, so they
   * expose a checked state rather than an image.
   */
  @NonNull
  public final MaterialSwitch ivAwardsSwitch;

  @NonNull
  public final ImageView ivBalanceArrow;

  @NonNull
  public final ImageView ivBonusesArrow;

  @NonNull
  public final ImageView ivCategoriesArrow;

  @NonNull
  public final ImageView ivMetrosArrow;

  @NonNull
  public final ImageView ivSortArrow;

  @NonNull
  public final ImageView ivTypeArrow;

  @NonNull
  public final MaterialSwitch ivVipSwitch;

  /**
   * The field name is the camel-cased form of the layout ID ll_from_map, which is the ID bind
   * actually looks up.
   */
  @NonNull
  public final LinearLayoutCompat llFromMap;

  /**
   * Typed as plain View, so only generic View operations are available without a further cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvCategories;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvDistrict;

  @NonNull
  public final TextView tvMetros;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvType;

  /**
   * The arguments arrive in the same order in which bind resolves them. The constructor only
   * stores them and checks nothing, relying on bind to pass non-null views.
   */
  private FragmentFilterMvvmBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnAwards, @NonNull RelativeLayout btnCategories,
      @NonNull RelativeLayout btnCity, @NonNull TextView btnClear,
      @NonNull RelativeLayout btnDistrict, @NonNull TextView btnFilter,
      @NonNull RelativeLayout btnMetros, @NonNull RelativeLayout btnSort,
      @NonNull RelativeLayout btnType, @NonNull RelativeLayout btnVip,
      @NonNull MaterialSwitch ivAwardsSwitch, @NonNull ImageView ivBalanceArrow,
      @NonNull ImageView ivBonusesArrow, @NonNull ImageView ivCategoriesArrow,
      @NonNull ImageView ivMetrosArrow, @NonNull ImageView ivSortArrow,
      @NonNull ImageView ivTypeArrow, @NonNull MaterialSwitch ivVipSwitch,
      @NonNull LinearLayoutCompat llFromMap, @NonNull View separator,
      @NonNull TextView tvCategories, @NonNull TextView tvCity, @NonNull TextView tvDistrict,
      @NonNull TextView tvMetros, @NonNull TextView tvSort, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btnAwards = btnAwards;
    this.btnCategories = btnCategories;
    this.btnCity = btnCity;
    this.btnClear = btnClear;
    this.btnDistrict = btnDistrict;
    this.btnFilter = btnFilter;
    this.btnMetros = btnMetros;
    this.btnSort = btnSort;
    this.btnType = btnType;
    this.btnVip = btnVip;
    this.ivAwardsSwitch = ivAwardsSwitch;
    this.ivBalanceArrow = ivBalanceArrow;
    this.ivBonusesArrow = ivBonusesArrow;
    this.ivCategoriesArrow = ivCategoriesArrow;
    this.ivMetrosArrow = ivMetrosArrow;
    this.ivSortArrow = ivSortArrow;
    this.ivTypeArrow = ivTypeArrow;
    this.ivVipSwitch = ivVipSwitch;
    this.llFromMap = llFromMap;
    this.separator = separator;
    this.tvCategories = tvCategories;
    this.tvCity = tvCity;
    this.tvDistrict = tvDistrict;
    this.tvMetros = tvMetros;
    this.tvSort = tvSort;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterMvvmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied so the root receives layout params built for it, while false defers
    // any attaching to the next line.
    View root = inflater.inflate(R.layout.fragment_filter_mvvm, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException, before any
      // lookup happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterMvvmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below with id still
    // set to the missing ID. Lookups run top to bottom, so if both btnCity and tvType are absent,
    // the message names btnCity.
    missingId: {
      id = R.id.btnAwards;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast to the variable's type, so a view of a different class under this ID throws
      // ClassCastException instead of reaching the null check.
      RelativeLayout btnAwards = ViewBindings.findChildViewById(rootView, id);
      if (btnAwards == null) {
        break missingId;
      }

      id = R.id.btnCategories;
      RelativeLayout btnCategories = ViewBindings.findChildViewById(rootView, id);
      if (btnCategories == null) {
        break missingId;
      }

      id = R.id.btnCity;
      RelativeLayout btnCity = ViewBindings.findChildViewById(rootView, id);
      if (btnCity == null) {
        break missingId;
      }

      id = R.id.btnClear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnDistrict;
      RelativeLayout btnDistrict = ViewBindings.findChildViewById(rootView, id);
      if (btnDistrict == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      TextView btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btnMetros;
      RelativeLayout btnMetros = ViewBindings.findChildViewById(rootView, id);
      if (btnMetros == null) {
        break missingId;
      }

      id = R.id.btnSort;
      RelativeLayout btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.btnType;
      RelativeLayout btnType = ViewBindings.findChildViewById(rootView, id);
      if (btnType == null) {
        break missingId;
      }

      id = R.id.btnVip;
      RelativeLayout btnVip = ViewBindings.findChildViewById(rootView, id);
      if (btnVip == null) {
        break missingId;
      }

      id = R.id.ivAwardsSwitch;
      MaterialSwitch ivAwardsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivAwardsSwitch == null) {
        break missingId;
      }

      id = R.id.ivBalanceArrow;
      ImageView ivBalanceArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBalanceArrow == null) {
        break missingId;
      }

      id = R.id.ivBonusesArrow;
      ImageView ivBonusesArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBonusesArrow == null) {
        break missingId;
      }

      id = R.id.ivCategoriesArrow;
      ImageView ivCategoriesArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCategoriesArrow == null) {
        break missingId;
      }

      id = R.id.ivMetrosArrow;
      ImageView ivMetrosArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMetrosArrow == null) {
        break missingId;
      }

      id = R.id.ivSortArrow;
      ImageView ivSortArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSortArrow == null) {
        break missingId;
      }

      id = R.id.ivTypeArrow;
      ImageView ivTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeArrow == null) {
        break missingId;
      }

      id = R.id.ivVipSwitch;
      MaterialSwitch ivVipSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivVipSwitch == null) {
        break missingId;
      }

      // Of all the IDs here, this is the one written with underscores, so it differs from the
      // field name llFromMap.
      id = R.id.ll_from_map;
      LinearLayoutCompat llFromMap = ViewBindings.findChildViewById(rootView, id);
      if (llFromMap == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvCategories;
      TextView tvCategories = ViewBindings.findChildViewById(rootView, id);
      if (tvCategories == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvDistrict;
      TextView tvDistrict = ViewBindings.findChildViewById(rootView, id);
      if (tvDistrict == null) {
        break missingId;
      }

      id = R.id.tvMetros;
      TextView tvMetros = ViewBindings.findChildViewById(rootView, id);
      if (tvMetros == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast throws ClassCastException if the
      // layout's top element is not a RelativeLayout.
      return new FragmentFilterMvvmBinding((RelativeLayout) rootView, btnAwards, btnCategories,
          btnCity, btnClear, btnDistrict, btnFilter, btnMetros, btnSort, btnType, btnVip,
          ivAwardsSwitch, ivBalanceArrow, ivBonusesArrow, ivCategoriesArrow, ivMetrosArrow,
          ivSortArrow, ivTypeArrow, ivVipSwitch, llFromMap, separator, tvCategories, tvCity,
          tvDistrict, tvMetros, tvSort, tvType);
    }
    // getResourceName gives the full package:id/entry name, for example one ending in id/tvSort,
    // which is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
