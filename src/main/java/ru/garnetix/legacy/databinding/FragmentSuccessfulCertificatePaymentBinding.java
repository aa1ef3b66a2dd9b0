/*
 * Connects code to the fragment_successful_certificate_payment layout, a LinearLayout root with a
 * ready button and a text for the payment email. inflate builds the tree and passes it to bind,
 * which resolves both views by ID in order and returns a binding only when both exist.
 */
package ru.garnetix.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.legacy.R;

/**
 * Views of the fragment_successful_certificate_payment layout, shown after a certificate is paid.
 */
public final class FragmentSuccessfulCertificatePaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnReady and tvPaymentEmail are public final, set once in the constructor and never replaced
   * for the binding's life.
   */
  @NonNull
  public final Button btnReady;

  @NonNull
  public final TextView tvPaymentEmail;

  private FragmentSuccessfulCertificatePaymentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReady, @NonNull TextView tvPaymentEmail) {
    this.rootView = rootView;
    this.btnReady = btnReady;
    this.tvPaymentEmail = tvPaymentEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessfulCertificatePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessfulCertificatePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root itself; attaching then happens only
    // on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_successful_certificate_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  @NonNull
  public static FragmentSuccessfulCertificatePaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so the shared throw below can name the view that failed,
      // btn_ready being tried first and tv_payment_email second.
      id = R.id.btn_ready;
      Button btnReady = ViewBindings.findChildViewById(rootView, id);
      if (btnReady == null) {
        break missingId;
      }

      id = R.id.tv_payment_email;
      TextView tvPaymentEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentEmail == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentSuccessfulCertificatePaymentBinding((LinearLayout) rootView, btnReady,
          tvPaymentEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
