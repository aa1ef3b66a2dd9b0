/*
 * Gathers the views of the fragment_transition_payment_certificate layout: a ScrollView root
 * holding a pay button, a warning card, two images, a title and several texts for the description,
 * duration, price, use and price breakdown. Both inflate overloads end in bind, which resolves the
 * twelve views by ID in a fixed sequence and constructs the binding in one step after the last
 * succeeds. Any missing view stops the sequence and raises NullPointerException with that view's
 * resource name, so a binding never has a null field.
 */
package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.legacy.R;

/**
 * Views of the fragment_transition_payment_certificate layout, the summary before a certificate is paid.
 */
public final class FragmentTransitionPaymentCertificateBinding implements ViewBinding {
  /**
   * Typed as ScrollView, the layout's root, and returned unchanged by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final CardView cvWarning;

  @NonNull
  public final ImageView ivDark;

  @NonNull
  public final ImageView ivListItem;

  @NonNull
  public final TextView titleListItem;

  @NonNull
  public final TextView tvDescriptionPayment;

  @NonNull
  public final TextView tvListItemDuration;

  @NonNull
  public final TextView tvListItemPrice;

  @NonNull
  public final TextView tvListItemUsedFor;

  @NonNull
  public final TextView tvPriceCount;

  @NonNull
  public final TextView tvPriceFinal;

  @NonNull
  public final TextView tvPriceMain;

  /**
   * Private, so instances are created only by bind once every argument has been found; the
   * parameters follow the same order as the lookups.
   */
  private FragmentTransitionPaymentCertificateBinding(@NonNull ScrollView rootView,
      @NonNull Button btnPay, @NonNull CardView cvWarning, @NonNull ImageView ivDark,
      @NonNull ImageView ivListItem, @NonNull TextView titleListItem,
      @NonNull TextView tvDescriptionPayment, @NonNull TextView tvListItemDuration,
      @NonNull TextView tvListItemPrice, @NonNull TextView tvListItemUsedFor,
      @NonNull TextView tvPriceCount, @NonNull TextView tvPriceFinal,
      @NonNull TextView tvPriceMain) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.cvWarning = cvWarning;
    this.ivDark = ivDark;
    this.ivListItem = ivListItem;
    this.titleListItem = titleListItem;
    this.tvDescriptionPayment = tvDescriptionPayment;
    this.tvListItemDuration = tvListItemDuration;
    this.tvListItemPrice = tvListItemPrice;
    this.tvListItemUsedFor = tvListItemUsedFor;
    this.tvPriceCount = tvPriceCount;
    this.tvPriceFinal = tvPriceFinal;
    this.tvPriceMain = tvPriceMain;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransitionPaymentCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is left unattached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransitionPaymentCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the view it returns is the ScrollView root itself; attaching
    // afterwards by addView keeps bind working on that root and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_transition_payment_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static FragmentTransitionPaymentCertificateBinding bind(@NonNull View rootView) {
    int id;
    // One labeled block holds all twelve lookups so each failure can break to the single throw
    // below instead of repeating it.
    missingId: {
      // id tracks the lookup in progress: for a layout with btn_pay, cv_warning and iv_dark but no
      // iv_list_item, the break leaves id at iv_list_item and the message names it.
      id = R.id.btn_pay;
      // findChildViewById skips rootView and searches its descendants, so each of these views must
      // sit inside the root rather than be the root.
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.cv_warning;
      CardView cvWarning = ViewBindings.findChildViewById(rootView, id);
      if (cvWarning == null) {
        break missingId;
      }

      id = R.id.iv_dark;
      ImageView ivDark = ViewBindings.findChildViewById(rootView, id);
      if (ivDark == null) {
        break missingId;
      }

      id = R.id.iv_list_item;
      ImageView ivListItem = ViewBindings.findChildViewById(rootView, id);
      if (ivListItem == null) {
        break missingId;
      }

      id = R.id.title_list_item;
      TextView titleListItem = ViewBindings.findChildViewById(rootView, id);
      if (titleListItem == null) {
        break missingId;
      }

      id = R.id.tv_description_payment;
      TextView tvDescriptionPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionPayment == null) {
        break missingId;
      }

      id = R.id.tv_list_item_duration;
      TextView tvListItemDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemDuration == null) {
        break missingId;
      }

      id = R.id.tv_list_item_price;
      TextView tvListItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemPrice == null) {
        break missingId;
      }

      id = R.id.tv_list_item_used_for;
      TextView tvListItemUsedFor = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemUsedFor == null) {
        break missingId;
      }

      id = R.id.tv_price_count;
      TextView tvPriceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceCount == null) {
        break missingId;
      }

      id = R.id.tv_price_final;
      TextView tvPriceFinal = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceFinal == null) {
        break missingId;
      }

      id = R.id.tv_price_main;
      TextView tvPriceMain = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMain == null) {
        break missingId;
      }

      // All twelve views were found; the cast to ScrollView fails with ClassCastException if the
      // layout's root is of another type.
      return new FragmentTransitionPaymentCertificateBinding((ScrollView) rootView, btnPay,
          cvWarning, ivDark, ivListItem, titleListItem, tvDescriptionPayment, tvListItemDuration,
          tvListItemPrice, tvListItemUsedFor, tvPriceCount, tvPriceFinal, tvPriceMain);
    }
    // getResourceName maps the int ID to its full resource name, so the message gives the package,
    // type and entry of the missing view after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
