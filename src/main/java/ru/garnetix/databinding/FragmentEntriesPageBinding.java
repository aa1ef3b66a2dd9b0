/*
 * Binds the fragment_entries_page layout: a nested MessageNoAuthEntriesBinding for the view under
 * auth_layout, a LinearLayout, a Material TabLayout and a ViewPager. Either inflate overload
 * builds the tree and calls bind. bind resolves the nested binding first and then the three direct
 * views, and builds the object only when all of them are found.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.garnetix.R;

public final class FragmentEntriesPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MessageNoAuthEntriesBinding authLayout;

  @NonNull
  public final LinearLayout entriesLayout;

  @NonNull
  public final TabLayout indicator;

  @NonNull
  public final ViewPager pager;

  private FragmentEntriesPageBinding(@NonNull RelativeLayout rootView,
      @NonNull MessageNoAuthEntriesBinding authLayout, @NonNull LinearLayout entriesLayout,
      @NonNull TabLayout indicator, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.authLayout = authLayout;
    this.entriesLayout = entriesLayout;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntriesPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntriesPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand after inflating with attach set to false, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_entries_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntriesPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.auth_layout;
      View authLayout = ViewBindings.findChildViewById(rootView, id);
      if (authLayout == null) {
        break missingId;
      }
      // The nested bind runs before entries_layout, indicator and pager are looked up, so a
      // failure inside it surfaces before any of those ids are checked; whatever it throws passes
      // through unchanged.
      MessageNoAuthEntriesBinding binding_authLayout = MessageNoAuthEntriesBinding.bind(authLayout);

      id = R.id.entries_layout;
      LinearLayout entriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (entriesLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      TabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new FragmentEntriesPageBinding((RelativeLayout) rootView, binding_authLayout,
          entriesLayout, indicator, pager);
    }
    // Example: if indicator is missing, auth_layout and entries_layout resolve, id is
    // R.id.indicator, and the exception names that id rather than pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
