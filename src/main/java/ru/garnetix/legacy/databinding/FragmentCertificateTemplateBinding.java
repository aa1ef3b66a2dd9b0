/*
 * Binds the fragment_certificate_template layout, a ScrollView root with fourteen views. These are
 * a continue button, a card around the denomination input, a price input, two recycler views, two
 * images and seven text views. inflate builds the tree and passes it to bind. bind checks each id
 * in a fixed order and returns a binding only when every view is present. Otherwise it throws with
 * the name of the first absent one. The binding only holds references: it sets no text, adapters
 * or listeners on the views it finds.
 */
package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.legacy.R;

/**
 * Views of the fragment_certificate_template layout, the denomination and design of a gift certificate.
 */
public final class FragmentCertificateTemplateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final CardView cvInputDenomination;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final ImageView ivCertificateBackground;

  /**
   * Typed TextView, not ImageView, so the layout's iv_currency view must be a TextView or a
   * subclass of it, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivCurrency;

  @NonNull
  public final ImageView ivDark;

  /**
   * The binding only finds both recycler views. Their adapters and layout managers are not set
   * here.
   */
  @NonNull
  public final RecyclerView rvCertificatesBackground;

  @NonNull
  public final RecyclerView rvDenominationList;

  /**
   * The layout's tv_input_price view must be an EditText, since the lookup result is assigned to
   * this type.
   */
  @NonNull
  public final EditText tvInputPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceDiscount;

  @NonNull
  public final TextView tvTimePeriod;

  @NonNull
  public final TextView tvTitleTemplate;

  @NonNull
  public final TextView tvTitleUsedFor;

  private FragmentCertificateTemplateBinding(@NonNull ScrollView rootView,
      @NonNull Button btnContinue, @NonNull CardView cvInputDenomination,
      @NonNull TextView discountValue, @NonNull ImageView ivCertificateBackground,
      @NonNull TextView ivCurrency, @NonNull ImageView ivDark,
      @NonNull RecyclerView rvCertificatesBackground, @NonNull RecyclerView rvDenominationList,
      @NonNull EditText tvInputPrice, @NonNull TextView tvPrice, @NonNull TextView tvPriceDiscount,
      @NonNull TextView tvTimePeriod, @NonNull TextView tvTitleTemplate,
      @NonNull TextView tvTitleUsedFor) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cvInputDenomination = cvInputDenomination;
    this.discountValue = discountValue;
    this.ivCertificateBackground = ivCertificateBackground;
    this.ivCurrency = ivCurrency;
    this.ivDark = ivDark;
    this.rvCertificatesBackground = rvCertificatesBackground;
    this.rvDenominationList = rvDenominationList;
    this.tvInputPrice = tvInputPrice;
    this.tvPrice = tvPrice;
    this.tvPriceDiscount = tvPriceDiscount;
    this.tvTimePeriod = tvTimePeriod;
    this.tvTitleTemplate = tvTitleTemplate;
    this.tvTitleUsedFor = tvTitleUsedFor;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCertificateTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCertificateTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent contributes layout params only, because attachToRoot is false. The
    // explicit addView below attaches the root, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_certificate_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static FragmentCertificateTemplateBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when one returns null the break leaves id on that
    // view. For example, if btn_continue exists but cv_input_denomination does not, the second
    // check breaks. The message ends in id/cv_input_denomination, and the remaining twelve views
    // are never looked up.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cv_input_denomination;
      CardView cvInputDenomination = ViewBindings.findChildViewById(rootView, id);
      if (cvInputDenomination == null) {
        break missingId;
      }

      id = R.id.discount_value;
      TextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.iv_certificate_background;
      ImageView ivCertificateBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivCertificateBackground == null) {
        break missingId;
      }

      id = R.id.iv_currency;
      // The generic lookup is cast to TextView at this assignment. If iv_currency in the layout
      // were an ImageView, bind would throw ClassCastException here rather than the missing-view
      // NullPointerException.
      TextView ivCurrency = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrency == null) {
        break missingId;
      }

      id = R.id.iv_dark;
      ImageView ivDark = ViewBindings.findChildViewById(rootView, id);
      if (ivDark == null) {
        break missingId;
      }

      id = R.id.rv_certificates_background;
      RecyclerView rvCertificatesBackground = ViewBindings.findChildViewById(rootView, id);
      if (rvCertificatesBackground == null) {
        break missingId;
      }

      id = R.id.rv_denomination_list;
      RecyclerView rvDenominationList = ViewBindings.findChildViewById(rootView, id);
      if (rvDenominationList == null) {
        break missingId;
      }

      id = R.id.tv_input_price;
      // The cast to EditText happens here, so the tv_input_price view's type in the layout must
      // match.
      EditText tvInputPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvInputPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_discount;
      TextView tvPriceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDiscount == null) {
        break missingId;
      }

      id = R.id.tv_time_period;
      TextView tvTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvTimePeriod == null) {
        break missingId;
      }

      id = R.id.tv_title_template;
      TextView tvTitleTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTemplate == null) {
        break missingId;
      }

      id = R.id.tv_title_used_for;
      TextView tvTitleUsedFor = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleUsedFor == null) {
        break missingId;
      }

      // Only reached once all fourteen views are found. rootView must be the layout's ScrollView
      // root. The arguments must follow the constructor's order, where several neighbours share a
      // type, such as the two RecyclerViews, and a swap would compile unnoticed.
      return new FragmentCertificateTemplateBinding((ScrollView) rootView, btnContinue,
          cvInputDenomination, discountValue, ivCertificateBackground, ivCurrency, ivDark,
          rvCertificatesBackground, rvDenominationList, tvInputPrice, tvPrice, tvPriceDiscount,
          tvTimePeriod, tvTitleTemplate, tvTitleUsedFor);
    }
    // Only a break reaches this line, so id always names a lookup that came back null.
    // getResourceName turns it into the full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
