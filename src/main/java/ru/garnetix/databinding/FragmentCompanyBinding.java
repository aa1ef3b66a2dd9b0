/*
 * Gives typed access to the company screen layout: a RelativeLayout root, a NestedScrollView, a
 * RecyclerView of widgets, a record button, a CardView, three LinearLayoutCompat groups and six
 * TextViews named for balance, bonus and cashback. Callers get an instance through inflate or
 * bind. bind resolves all thirteen children by ID before building the instance, so every public
 * field is non-null once construction succeeds.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

/**
 * Instances are fixed holders: every field is final and set once in the private constructor, which
 * only bind calls.
 */
public final class FragmentCompanyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView companyLayout;

  @NonNull
  public final RecyclerView companyWidgets;

  @NonNull
  public final LinearLayoutCompat llBalance;

  @NonNull
  public final LinearLayoutCompat llBonuses;

  @NonNull
  public final LinearLayoutCompat llCashback;

  @NonNull
  public final TextView recordButton;

  @NonNull
  public final CardView rlClientInfo;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceLabel;

  @NonNull
  public final TextView tvBonus;

  @NonNull
  public final TextView tvBonusLabel;

  @NonNull
  public final TextView tvCashback;

  @NonNull
  public final TextView tvCashbackLabel;

  /**
   * Arguments map to fields by position. With seven TextView parameters and three
   * LinearLayoutCompat parameters, swapping two of the same type would still compile but would
   * wire the wrong view.
   */
  private FragmentCompanyBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView companyLayout, @NonNull RecyclerView companyWidgets,
      @NonNull LinearLayoutCompat llBalance, @NonNull LinearLayoutCompat llBonuses,
      @NonNull LinearLayoutCompat llCashback, @NonNull TextView recordButton,
      @NonNull CardView rlClientInfo, @NonNull TextView tvBalance,
      @NonNull TextView tvBalanceLabel, @NonNull TextView tvBonus,
      @NonNull TextView tvBonusLabel, @NonNull TextView tvCashback,
      @NonNull TextView tvCashbackLabel) {
    this.rootView = rootView;
    this.companyLayout = companyLayout;
    this.companyWidgets = companyWidgets;
    this.llBalance = llBalance;
    this.llBonuses = llBonuses;
    this.llCashback = llCashback;
    this.recordButton = recordButton;
    this.rlClientInfo = rlClientInfo;
    this.tvBalance = tvBalance;
    this.tvBalanceLabel = tvBalanceLabel;
    this.tvBonus = tvBonus;
    this.tvBonusLabel = tvBonusLabel;
    this.tvCashback = tvCashback;
    this.tvCashbackLabel = tvCashbackLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout parameters from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; attaching happens in the next
    // step, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup overwrites id before it runs, so the break leaves the ID of the first missing
    // view. For example, if llBonuses is absent, id stays R.id.llBonuses and the lookups from
    // llCashback to tv_cashback_label never run.
    missingId: {
      id = R.id.company_layout;
      NestedScrollView companyLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyLayout == null) {
        break missingId;
      }

      id = R.id.company_widgets;
      RecyclerView companyWidgets = ViewBindings.findChildViewById(rootView, id);
      if (companyWidgets == null) {
        break missingId;
      }

      id = R.id.llBalance;
      LinearLayoutCompat llBalance = ViewBindings.findChildViewById(rootView, id);
      if (llBalance == null) {
        break missingId;
      }

      id = R.id.llBonuses;
      LinearLayoutCompat llBonuses = ViewBindings.findChildViewById(rootView, id);
      if (llBonuses == null) {
        break missingId;
      }

      id = R.id.llCashback;
      LinearLayoutCompat llCashback = ViewBindings.findChildViewById(rootView, id);
      if (llCashback == null) {
        break missingId;
      }

      id = R.id.record_button;
      TextView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.rl_client_info;
      CardView rlClientInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlClientInfo == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_balance_label;
      TextView tvBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_bonus;
      TextView tvBonus = ViewBindings.findChildViewById(rootView, id);
      if (tvBonus == null) {
        break missingId;
      }

      id = R.id.tv_bonus_label;
      TextView tvBonusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusLabel == null) {
        break missingId;
      }

      id = R.id.tv_cashback;
      TextView tvCashback = ViewBindings.findChildViewById(rootView, id);
      if (tvCashback == null) {
        break missingId;
      }

      id = R.id.tv_cashback_label;
      TextView tvCashbackLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCashbackLabel == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentCompanyBinding((RelativeLayout) rootView, companyLayout, companyWidgets,
          llBalance, llBonuses, llCashback, recordButton, rlClientInfo, tvBalance, tvBalanceLabel,
          tvBonus, tvBonusLabel, tvCashback, tvCashbackLabel);
    }
    // Builds the error text from the resource name of the view that failed, not from its numeric
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
