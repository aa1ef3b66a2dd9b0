/*
 * Holds typed references to the views of the collapsing_company layout, so callers can reach them
 * without doing their own lookups. Either inflate overload builds the view tree from that layout
 * and passes its root to bind. bind can also wrap a tree that was inflated elsewhere, for example
 * one included inside another layout. bind looks up each required view by id in a fixed order and
 * stops at the first one that is absent, so a binding that is returned never holds a null field.
 * All fields are final and are set once in the private constructor, which only bind calls.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class CollapsingCompanyBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value returned by getRoot; the same object is also published
   * as rlCompanyInfo.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Кнопка звонка
   */
  @NonNull
  public final ImageView btnCall;

  /**
   * Кнопка чата
   */
  @NonNull
  public final ImageView btnChat;

  /**
   * Кнопка "на карте"
   */
  @NonNull
  public final TextView btnMap;

  /**
   * Кнопка "записаться"
   */
  @NonNull
  public final CardView btnRecord;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivAwards;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivCompanyIcon;

  @NonNull
  public final ImageView ivVip;

  /**
   * Строка графика работы
   */
  @NonNull
  public final LinearLayoutCompat llSchedule;

  @NonNull
  public final RelativeLayout rlCompanyContent;

  /**
   * Not found by id: bind assigns the root view itself here, so this is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlCompanyInfo;

  @NonNull
  public final RecyclerView rvLinks;

  @NonNull
  public final RelativeLayout rvNameArea;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSchedule;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field receives a
   * non-null view.
   */
  private CollapsingCompanyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnCall,
      @NonNull ImageView btnChat, @NonNull TextView btnMap, @NonNull CardView btnRecord,
      @NonNull ImageView ivArrow, @NonNull ImageView ivAwards, @NonNull ImageView ivBackground,
      @NonNull ImageView ivCompanyIcon, @NonNull ImageView ivVip,
      @NonNull LinearLayoutCompat llSchedule, @NonNull RelativeLayout rlCompanyContent,
      @NonNull RelativeLayout rlCompanyInfo, @NonNull RecyclerView rvLinks,
      @NonNull RelativeLayout rvNameArea, @NonNull TextView tvAddress, @NonNull TextView tvName,
      @NonNull TextView tvSchedule) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnChat = btnChat;
    this.btnMap = btnMap;
    this.btnRecord = btnRecord;
    this.ivArrow = ivArrow;
    this.ivAwards = ivAwards;
    this.ivBackground = ivBackground;
    this.ivCompanyIcon = ivCompanyIcon;
    this.ivVip = ivVip;
    this.llSchedule = llSchedule;
    this.rlCompanyContent = rlCompanyContent;
    this.rlCompanyInfo = rlCompanyInfo;
    this.rvLinks = rvLinks;
    this.rvNameArea = rvNameArea;
    this.tvAddress = tvAddress;
    this.tvName = tvName;
    this.tvSchedule = tvSchedule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapsingCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent is passed only so that LayoutInflater can build
    // layout parameters for the root. Attaching is done explicitly below, so bind sees the same
    // tree in both cases.
    View root = inflater.inflate(R.layout.collapsing_company, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapsingCompanyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is written before each lookup so that, after a break, it names the view that was not
      // found. For example, if btnCall and btnChat exist but btnMap does not, the block exits with
      // id equal to R.id.btnMap, and only that name is reported even when later views are also
      // missing.
      id = R.id.btnCall;
      ImageView btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnChat;
      ImageView btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btnMap;
      TextView btnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      CardView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivAwards;
      ImageView ivAwards = ViewBindings.findChildViewById(rootView, id);
      if (ivAwards == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivCompanyIcon;
      ImageView ivCompanyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCompanyIcon == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.llSchedule;
      LinearLayoutCompat llSchedule = ViewBindings.findChildViewById(rootView, id);
      if (llSchedule == null) {
        break missingId;
      }

      id = R.id.rlCompanyContent;
      RelativeLayout rlCompanyContent = ViewBindings.findChildViewById(rootView, id);
      if (rlCompanyContent == null) {
        break missingId;
      }

      // The root itself fills this role, so it is cast instead of searched for, and no id or null
      // check is needed. A root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout rlCompanyInfo = (RelativeLayout) rootView;

      id = R.id.rvLinks;
      RecyclerView rvLinks = ViewBindings.findChildViewById(rootView, id);
      if (rvLinks == null) {
        break missingId;
      }

      id = R.id.rvNameArea;
      RelativeLayout rvNameArea = ViewBindings.findChildViewById(rootView, id);
      if (rvNameArea == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSchedule;
      TextView tvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedule == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root is cast again for the private
      // rootView field.
      return new CollapsingCompanyBinding((RelativeLayout) rootView, btnCall, btnChat, btnMap,
          btnRecord, ivArrow, ivAwards, ivBackground, ivCompanyIcon, ivVip, llSchedule,
          rlCompanyContent, rlCompanyInfo, rvLinks, rvNameArea, tvAddress, tvName, tvSchedule);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is thrown rather than returned as null, so bind and both inflate methods either
    // return a complete binding or throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
