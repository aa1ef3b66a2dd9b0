/*
 * Binds the fragment_certificate_contact_details layout, a ScrollView root holding ten views: a
 * continue button, an e-mail input, two images and six text views. inflate builds the tree and
 * hands it to bind. bind looks each view up by id in a fixed order that runs alphabetically by id,
 * and builds the binding only when all ten are found. Otherwise it throws, naming the first one
 * missing. Every field is public, final and set once in the private constructor, so a binding
 * stays tied to the tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.legacy.R;

/**
 * Views of the fragment_certificate_contact_details layout, the recipient's e-mail of a gift certificate.
 */
public final class FragmentCertificateContactDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bttnContinue;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final ImageView ivCertificateBackground;

  @NonNull
  public final ImageView ivDark;

  /**
   * The layout's tv_input_inbox view must be an EditText or a subclass of it. The lookup result is
   * assigned to this type, so a plain TextView there would throw ClassCastException in bind.
   */
  @NonNull
  public final EditText tvInputInbox;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTimePeriod;

  @NonNull
  public final TextView tvTitleTemplate;

  @NonNull
  public final TextView tvTitleUsedFor;

  @NonNull
  public final TextView tvUseLink;

  private FragmentCertificateContactDetailsBinding(@NonNull ScrollView rootView,
      @NonNull Button bttnContinue, @NonNull TextView discountValue,
      @NonNull ImageView ivCertificateBackground, @NonNull ImageView ivDark,
      @NonNull EditText tvInputInbox, @NonNull TextView tvPrice, @NonNull TextView tvTimePeriod,
      @NonNull TextView tvTitleTemplate, @NonNull TextView tvTitleUsedFor,
      @NonNull TextView tvUseLink) {
    this.rootView = rootView;
    this.bttnContinue = bttnContinue;
    this.discountValue = discountValue;
    this.ivCertificateBackground = ivCertificateBackground;
    this.ivDark = ivDark;
    this.tvInputInbox = tvInputInbox;
    this.tvPrice = tvPrice;
    this.tvTimePeriod = tvTimePeriod;
    this.tvTitleTemplate = tvTitleTemplate;
    this.tvTitleUsedFor = tvTitleUsedFor;
    this.tvUseLink = tvUseLink;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCertificateContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCertificateContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the parent's generateLayoutParams read the
    // root's layout attributes. The root is added by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_certificate_contact_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static FragmentCertificateContactDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each check overwrites id before its lookup, so a break leaves id on the view that was not
    // found. For example, if the first nine views exist but tv_use_link does not, all nine lookups
    // pass and the tenth breaks. id then holds R.id.tv_use_link, and the message names it.
    missingId: {
      id = R.id.bttn_continue;
      Button bttnContinue = ViewBindings.findChildViewById(rootView, id);
      if (bttnContinue == null) {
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

      id = R.id.iv_dark;
      ImageView ivDark = ViewBindings.findChildViewById(rootView, id);
      if (ivDark == null) {
        break missingId;
      }

      id = R.id.tv_input_inbox;
      // findChildViewById is generic, so the cast to EditText happens at this assignment. A wrong
      // view type fails here with ClassCastException, not with the missing-view message.
      EditText tvInputInbox = ViewBindings.findChildViewById(rootView, id);
      if (tvInputInbox == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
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

      id = R.id.tv_use_link;
      TextView tvUseLink = ViewBindings.findChildViewById(rootView, id);
      if (tvUseLink == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root must be the layout's ScrollView, and
      // the arguments must keep the constructor's parameter order, since several share the
      // TextView type and a swap would still compile.
      return new FragmentCertificateContactDetailsBinding((ScrollView) rootView, bttnContinue,
          discountValue, ivCertificateBackground, ivDark, tvInputInbox, tvPrice, tvTimePeriod,
          tvTitleTemplate, tvTitleUsedFor, tvUseLink);
    }
    // Reached only through a break. The success path returns inside the labeled block, so id here
    // is always the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
