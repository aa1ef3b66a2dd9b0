/*
 * Gives typed access to the views of the fragment_welcome layout, so callers need no id lookups of
 * their own. The inflate overloads build the view tree and hand its root to bind, while bind can
 * also wrap a root that was inflated some other way. bind looks up each required child by id in a
 * fixed order and stops at the first one that is absent, throwing with that id's resource name.
 * The object is built only when every lookup succeeds. The root NestedScrollView is held both as
 * rootView and as nsvAuth, and btnYandex wraps an included sub-layout in its own nested binding.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnFacebook;

  @NonNull
  public final TextView btnGoogle;

  @NonNull
  public final TextView btnPhone;

  @NonNull
  public final TextView btnVk;

  /**
   * Not a plain view: bind finds this child as a View and wraps it, so its inner views are reached
   * through this nested binding's fields.
   */
  @NonNull
  public final YandexAuthButtonBinding btnYandex;

  /**
   * Refers to the same object as rootView, because bind casts the root itself for this field
   * rather than searching below it.
   */
  @NonNull
  public final NestedScrollView nsvAuth;

  @NonNull
  public final LinearLayout socialTypesContainer;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvSocialTitle;

  @NonNull
  public final TextView tvTermOfUse;

  private FragmentWelcomeBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnFacebook, @NonNull TextView btnGoogle, @NonNull TextView btnPhone,
      @NonNull TextView btnVk, @NonNull YandexAuthButtonBinding btnYandex,
      @NonNull NestedScrollView nsvAuth, @NonNull LinearLayout socialTypesContainer,
      @NonNull TextView tvDivider, @NonNull TextView tvSocialTitle, @NonNull TextView tvTermOfUse) {
    this.rootView = rootView;
    this.btnFacebook = btnFacebook;
    this.btnGoogle = btnGoogle;
    this.btnPhone = btnPhone;
    this.btnVk = btnVk;
    this.btnYandex = btnYandex;
    this.nsvAuth = nsvAuth;
    this.socialTypesContainer = socialTypesContainer;
    this.tvDivider = tvDivider;
    this.tvSocialTitle = tvSocialTitle;
    this.tvTermOfUse = tvTermOfUse;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent supply the root's layout params,
    // while attachment is left to the branch below; with a null parent those root layout
    // attributes are not applied.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call and
    // landing on the shared throw with id still set to the failing id.
    missingId: {
      id = R.id.btnFacebook;
      TextView btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btnGoogle;
      TextView btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btn_phone;
      TextView btnPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnPhone == null) {
        break missingId;
      }

      id = R.id.btnVk;
      TextView btnVk = ViewBindings.findChildViewById(rootView, id);
      if (btnVk == null) {
        break missingId;
      }

      id = R.id.btnYandex;
      View btnYandex = ViewBindings.findChildViewById(rootView, id);
      if (btnYandex == null) {
        break missingId;
      }
      // Built only after the null check above, so YandexAuthButtonBinding.bind always receives the
      // found child and never null.
      YandexAuthButtonBinding btnYandex_binding = YandexAuthButtonBinding.bind(btnYandex);

      // Not a lookup: the root is cast directly, which throws ClassCastException if the inflated
      // root is not a NestedScrollView.
      NestedScrollView nsvAuth = (NestedScrollView) rootView;

      id = R.id.social_types_container;
      LinearLayout socialTypesContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialTypesContainer == null) {
        break missingId;
      }

      id = R.id.tv_divider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tv_social_title;
      TextView tvSocialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSocialTitle == null) {
        break missingId;
      }

      id = R.id.tv_term_of_use;
      TextView tvTermOfUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTermOfUse == null) {
        break missingId;
      }

      return new FragmentWelcomeBinding((NestedScrollView) rootView, btnFacebook, btnGoogle,
          btnPhone, btnVk, btnYandex_binding, nsvAuth, socialTypesContainer, tvDivider,
          tvSocialTitle, tvTermOfUse);
    }
    // id holds the last value assigned before the break. If btnVk is absent, for example, the
    // message names the btnVk resource and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
