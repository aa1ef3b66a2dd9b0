/*
 * Binds the dialog_bottom_container layout, whose root is a NestedScrollView, and wraps the
 * collapsing_company subtree inside it in its own CollapsingCompanyBinding. bind finds the outer
 * views in order and binds the nested subtree as soon as its container is found. It reports the
 * first missing outer id through the shared failure path. A failure inside the nested subtree is
 * thrown by CollapsingCompanyBinding.bind itself, with the inner view's id in the message.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import ru.garnetix.R;

public final class DialogBottomContainerBinding implements ViewBinding {
  /**
   * Actual root of the tree and the value returned by getRoot. It is distinct from the public
   * rootView field, which is a LinearLayoutCompat found inside it.
   */
  @NonNull
  private final NestedScrollView rootScrollView;

  /**
   * Контейнер коллапсизной шапки
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * Binding for the company header, built by CollapsingCompanyBinding.bind on the view with id
   * collapsing_company.
   */
  @NonNull
  public final CollapsingCompanyBinding collapsingCompany;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Корневой контейнер
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  private DialogBottomContainerBinding(@NonNull NestedScrollView rootScrollView,
      @NonNull AppBarLayout appBar, @NonNull CollapsingCompanyBinding collapsingCompany,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LinearLayoutCompat rootView) {
    this.rootScrollView = rootScrollView;
    this.appBar = appBar;
    this.collapsingCompany = collapsingCompany;
    this.collapsingToolbar = collapsingToolbar;
    this.fragmentContainer = fragmentContainer;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static DialogBottomContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout parameters; attaching, if requested, happens on
    // the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_company;
      // Kept as a plain View because it is only handed to the nested binding, whose bind casts it
      // to RelativeLayout.
      View collapsingCompany = ViewBindings.findChildViewById(rootView, id);
      if (collapsingCompany == null) {
        break missingId;
      }
      // The nested binding is built right away. If an inner view is missing, it throws from here
      // with its own message, and the remaining outer lookups never run.
      CollapsingCompanyBinding binding_collapsingCompany = CollapsingCompanyBinding.bind(collapsingCompany);

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.root_view;
      // The trailing underscore keeps this local apart from the parameter rootView, which is the
      // scroll view being bound.
      LinearLayoutCompat rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      // Reached only when all outer lookups and the nested bind have succeeded.
      return new DialogBottomContainerBinding((NestedScrollView) rootView, appBar,
          binding_collapsingCompany, collapsingToolbar, fragmentContainer, rootView_);
    }
    // Only a break reaches here, so id is the outer view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
