/*
 * Connects the fragment_history_version layout to typed fields: a scrolling screen of version
 * cards, version name and date labels, an alert text and an expandable description. inflate builds
 * the tree detached, optionally adds it to the parent, and hands it to bind. bind looks up each
 * child by ID in order and constructs the holder only if all are found. The first missing ID stops
 * the lookups and is reported through a NullPointerException carrying its resource name. The root
 * is cast to NestedScrollView, so the layout must have one at the top.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.base.htmltextview.ExpandableTextView;

/**
 * Fields are final and set once by the private constructor from bind's results, so each binding
 * reflects exactly one inflated tree.
 */
public final class FragmentHistoryVersionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * btnUpdate is declared as a CardView, so callers get CardView methods rather than Button ones.
   */
  @NonNull
  public final CardView btnUpdate;

  @NonNull
  public final CardView cvCurrentVersion;

  @NonNull
  public final CardView cvHistoryVersions;

  @NonNull
  public final CardView cvUpdateVersion;

  @NonNull
  public final ImageView ivNewVersion;

  @NonNull
  public final LinearLayout layoutHead;

  /**
   * The name is derived from the underscored layout ID main_constraint, which is what bind looks
   * up.
   */
  @NonNull
  public final ConstraintLayout mainConstraint;

  @NonNull
  public final TextView tvActualVersion;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvCurrentVersionDate;

  /**
   * Typed as the project's ExpandableTextView; the lookup in bind casts to that class, so the
   * layout must declare this type or a subclass of it at that ID.
   */
  @NonNull
  public final ExpandableTextView tvDescription;

  @NonNull
  public final TextView tvListVersions;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvVersionAccessAlert;

  @NonNull
  public final TextView tvVersionDate;

  @NonNull
  public final TextView tvVersionName;

  /**
   * Parameters follow bind's lookup order and are stored without checks, so only bind is expected
   * to call this.
   */
  private FragmentHistoryVersionBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView btnUpdate, @NonNull CardView cvCurrentVersion,
      @NonNull CardView cvHistoryVersions, @NonNull CardView cvUpdateVersion,
      @NonNull ImageView ivNewVersion, @NonNull LinearLayout layoutHead,
      @NonNull ConstraintLayout mainConstraint, @NonNull TextView tvActualVersion,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvCurrentVersionDate,
      @NonNull ExpandableTextView tvDescription, @NonNull TextView tvListVersions,
      @NonNull TextView tvMore, @NonNull TextView tvVersionAccessAlert,
      @NonNull TextView tvVersionDate, @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.cvCurrentVersion = cvCurrentVersion;
    this.cvHistoryVersions = cvHistoryVersions;
    this.cvUpdateVersion = cvUpdateVersion;
    this.ivNewVersion = ivNewVersion;
    this.layoutHead = layoutHead;
    this.mainConstraint = mainConstraint;
    this.tvActualVersion = tvActualVersion;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvCurrentVersionDate = tvCurrentVersionDate;
    this.tvDescription = tvDescription;
    this.tvListVersions = tvListVersions;
    this.tvMore = tvMore;
    this.tvVersionAccessAlert = tvVersionAccessAlert;
    this.tvVersionDate = tvVersionDate;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root get the parent's layout params
    // before it is added.
    View root = inflater.inflate(R.layout.fragment_history_version, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryVersionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When a lookup returns null, the break skips the constructor and lands on the error path with
    // id holding that view's ID. For example, a layout that has every earlier view but lacks
    // tvMore reports tvMore.
    missingId: {
      id = R.id.btnUpdate;
      // Each result is cast to the declared type on assignment, so a view of another class under
      // this ID throws ClassCastException rather than reaching the null check.
      CardView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.cvCurrentVersion;
      CardView cvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (cvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.cvHistoryVersions;
      CardView cvHistoryVersions = ViewBindings.findChildViewById(rootView, id);
      if (cvHistoryVersions == null) {
        break missingId;
      }

      id = R.id.cvUpdateVersion;
      CardView cvUpdateVersion = ViewBindings.findChildViewById(rootView, id);
      if (cvUpdateVersion == null) {
        break missingId;
      }

      id = R.id.ivNewVersion;
      ImageView ivNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (ivNewVersion == null) {
        break missingId;
      }

      id = R.id.layoutHead;
      LinearLayout layoutHead = ViewBindings.findChildViewById(rootView, id);
      if (layoutHead == null) {
        break missingId;
      }

      id = R.id.main_constraint;
      ConstraintLayout mainConstraint = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraint == null) {
        break missingId;
      }

      id = R.id.tvActualVersion;
      TextView tvActualVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvActualVersion == null) {
        break missingId;
      }

      id = R.id.tvCurrentVersion;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tvCurrentVersionDate;
      TextView tvCurrentVersionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersionDate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      // This lookup is where a layout using a plain TextView for tvDescription would fail, through
      // the cast to ExpandableTextView.
      ExpandableTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvListVersions;
      TextView tvListVersions = ViewBindings.findChildViewById(rootView, id);
      if (tvListVersions == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvVersionAccessAlert;
      TextView tvVersionAccessAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionAccessAlert == null) {
        break missingId;
      }

      id = R.id.tvVersionDate;
      TextView tvVersionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionDate == null) {
        break missingId;
      }

      id = R.id.tvVersionName;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast throws ClassCastException if the top
      // element is not a NestedScrollView.
      return new FragmentHistoryVersionBinding((NestedScrollView) rootView, btnUpdate,
          cvCurrentVersion, cvHistoryVersions, cvUpdateVersion, ivNewVersion, layoutHead,
          mainConstraint, tvActualVersion, tvCurrentVersion, tvCurrentVersionDate, tvDescription,
          tvListVersions, tvMore, tvVersionAccessAlert, tvVersionDate, tvVersionName);
    }
    // The numeric ID is turned into its package:id/entry name, for example one ending in
    // id/tvVersionName, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
