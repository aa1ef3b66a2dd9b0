/*
 * Gives typed access to the views of the fragment_auth_phone layout, whose root is a LinearLayout.
 * inflate builds the tree and passes it to bind. bind looks up three required children, stopping
 * with a NullPointerException at the first miss. It also exposes the root a second time as the
 * root field, so the binding holds one LinearLayout under two names.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;
import ru.garnetix.common.view.phone.PhoneField;

public final class FragmentAuthPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PhoneField viewPhone;

  private FragmentAuthPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnContinue, @NonNull TextView description, @NonNull LinearLayout root,
      @NonNull PhoneField viewPhone) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.description = description;
    this.root = root;
    this.viewPhone = viewPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent adds the root afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_auth_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root is taken by cast, not searched for among children, so it has no lookup or
      // missing-ID check; a non-LinearLayout root throws ClassCastException here, before
      // view_phone is looked up.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.view_phone;
      // The found view is cast to PhoneField on assignment, so a view with this ID of another
      // class throws ClassCastException.
      PhoneField viewPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPhone == null) {
        break missingId;
      }

      return new FragmentAuthPhoneBinding((LinearLayout) rootView, btnContinue, description, root,
          viewPhone);
    }
    // Reached only through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
