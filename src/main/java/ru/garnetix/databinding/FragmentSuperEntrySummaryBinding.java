/*
 * Wraps the tree of the fragment_super_entry_summary layout, whose root must be a RelativeLayout,
 * and exposes sixteen of its views as final fields of several widget types. inflate builds the
 * tree, adds it to a parent only when asked, and always hands the layout's root to bind. bind
 * checks each id in alphabetical order of the field names and builds the binding only when every
 * view is present, so callers can use any field without null checks. The instance holds only
 * references and does no other work.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentSuperEntrySummaryBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; unlike the public fields, it is not found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView beautyShopAddress;

  @NonNull
  public final TextView btnConditions;

  @NonNull
  public final ImageView btnDeletePromocode;

  @NonNull
  public final TextView btnDetails;

  /**
   * Typed as CardView, so the view carrying btnPayment in the layout must be a CardView or a
   * subclass of it.
   */
  @NonNull
  public final CardView btnPayment;

  @NonNull
  public final TextView btnPromocode;

  @NonNull
  public final CheckBox cbAccept;

  @NonNull
  public final TextView companyName;

  /**
   * Typed as LinearLayoutCompat, not LinearLayout as llPromocode is, so the two ids must sit on
   * views of those exact kinds.
   */
  @NonNull
  public final LinearLayoutCompat llConditionsAccept;

  @NonNull
  public final LinearLayout llPromocode;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final CardView logoArea;

  @NonNull
  public final RecyclerView multiEntryList;

  @NonNull
  public final TextView paymentButton;

  @NonNull
  public final TextView recordButton;

  @NonNull
  public final TextView tvPromocode;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked all
   * sixteen views.
   */
  private FragmentSuperEntrySummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView beautyShopAddress, @NonNull TextView btnConditions,
      @NonNull ImageView btnDeletePromocode, @NonNull TextView btnDetails,
      @NonNull CardView btnPayment, @NonNull TextView btnPromocode, @NonNull CheckBox cbAccept,
      @NonNull TextView companyName, @NonNull LinearLayoutCompat llConditionsAccept,
      @NonNull LinearLayout llPromocode, @NonNull ImageView logo, @NonNull CardView logoArea,
      @NonNull RecyclerView multiEntryList, @NonNull TextView paymentButton,
      @NonNull TextView recordButton, @NonNull TextView tvPromocode) {
    this.rootView = rootView;
    this.beautyShopAddress = beautyShopAddress;
    this.btnConditions = btnConditions;
    this.btnDeletePromocode = btnDeletePromocode;
    this.btnDetails = btnDetails;
    this.btnPayment = btnPayment;
    this.btnPromocode = btnPromocode;
    this.cbAccept = cbAccept;
    this.companyName = companyName;
    this.llConditionsAccept = llConditionsAccept;
    this.llPromocode = llPromocode;
    this.logo = logo;
    this.logoArea = logoArea;
    this.multiEntryList = multiEntryList;
    this.paymentButton = paymentButton;
    this.recordButton = recordButton;
    this.tvPromocode = tvPromocode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperEntrySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperEntrySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout root; attaching is done by hand below so
    // that bind searches the new tree, not the parent.
    View root = inflater.inflate(R.layout.fragment_super_entry_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperEntrySummaryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Sixteen checks run in alphabetical order of the field names. Example: if logo and
    // tvPromocode are both missing, logo comes first, so the message names logo.
    missingId: {
      id = R.id.beauty_shop_address;
      TextView beautyShopAddress = ViewBindings.findChildViewById(rootView, id);
      if (beautyShopAddress == null) {
        break missingId;
      }

      id = R.id.btnConditions;
      TextView btnConditions = ViewBindings.findChildViewById(rootView, id);
      if (btnConditions == null) {
        break missingId;
      }

      id = R.id.btnDeletePromocode;
      ImageView btnDeletePromocode = ViewBindings.findChildViewById(rootView, id);
      if (btnDeletePromocode == null) {
        break missingId;
      }

      id = R.id.btnDetails;
      TextView btnDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      id = R.id.btnPayment;
      CardView btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.btnPromocode;
      TextView btnPromocode = ViewBindings.findChildViewById(rootView, id);
      if (btnPromocode == null) {
        break missingId;
      }

      id = R.id.cbAccept;
      // A CheckBox is expected here. The binding only holds it; it sets no checked state and no
      // listener.
      CheckBox cbAccept = ViewBindings.findChildViewById(rootView, id);
      if (cbAccept == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.llConditionsAccept;
      LinearLayoutCompat llConditionsAccept = ViewBindings.findChildViewById(rootView, id);
      if (llConditionsAccept == null) {
        break missingId;
      }

      id = R.id.llPromocode;
      LinearLayout llPromocode = ViewBindings.findChildViewById(rootView, id);
      if (llPromocode == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_area;
      CardView logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }

      id = R.id.multi_entry_list;
      RecyclerView multiEntryList = ViewBindings.findChildViewById(rootView, id);
      if (multiEntryList == null) {
        break missingId;
      }

      id = R.id.payment_button;
      TextView paymentButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentButton == null) {
        break missingId;
      }

      id = R.id.record_button;
      TextView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.tvPromocode;
      TextView tvPromocode = ViewBindings.findChildViewById(rootView, id);
      if (tvPromocode == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a wrong root type shows up as a
      // ClassCastException and not as a missing view.
      return new FragmentSuperEntrySummaryBinding((RelativeLayout) rootView, beautyShopAddress,
          btnConditions, btnDeletePromocode, btnDetails, btnPayment, btnPromocode, cbAccept,
          companyName, llConditionsAccept, llPromocode, logo, logoArea, multiEntryList,
          paymentButton, recordButton, tvPromocode);
    }
    // The id from the failed step becomes a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
