/*
 * Binds a chat-dialog list-item layout, a RelativeLayout root with badges, icons, name, last
 * message, time, online status and read-state views, to typed references. inflate builds the
 * layout and calls bind. bind resolves fourteen children by id in a fixed order, takes contactInfo
 * from the root itself, and throws naming the first child it does not find. The resulting object
 * only holds these final references for the adapter or screen that uses it.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class ListItemDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView badgeId;

  @NonNull
  public final LinearLayout badgesArea;

  @NonNull
  public final ImageView chatIcon;

  @NonNull
  public final ImageView checkedMsg;

  /**
   * Refers to the same object as getRoot, since bind assigns the root itself here instead of
   * searching for a child.
   */
  @NonNull
  public final RelativeLayout contactInfo;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogName;

  @NonNull
  public final RelativeLayout iconArea;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final RelativeLayout infoView;

  @NonNull
  public final TextView lastMessage;

  @NonNull
  public final ImageView onlineStatus;

  @NonNull
  public final RelativeLayout readBadge;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView userShortName;

  /**
   * Parameters follow the field order. bind passes the root twice, once as rootView and once as
   * contactInfo.
   */
  private ListItemDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView badgeId,
      @NonNull LinearLayout badgesArea, @NonNull ImageView chatIcon, @NonNull ImageView checkedMsg,
      @NonNull RelativeLayout contactInfo, @NonNull ImageView dialogIcon,
      @NonNull TextView dialogName, @NonNull RelativeLayout iconArea, @NonNull TextView indicator,
      @NonNull RelativeLayout infoView, @NonNull TextView lastMessage,
      @NonNull ImageView onlineStatus, @NonNull RelativeLayout readBadge,
      @NonNull TextView timeText, @NonNull TextView userShortName) {
    this.rootView = rootView;
    this.badgeId = badgeId;
    this.badgesArea = badgesArea;
    this.chatIcon = chatIcon;
    this.checkedMsg = checkedMsg;
    this.contactInfo = contactInfo;
    this.dialogIcon = dialogIcon;
    this.dialogName = dialogName;
    this.iconArea = iconArea;
    this.indicator = indicator;
    this.infoView = infoView;
    this.lastMessage = lastMessage;
    this.onlineStatus = onlineStatus;
    this.readBadge = readBadge;
    this.timeText = timeText;
    this.userShortName = userShortName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the row has no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to the parent, so the return value is always the row root. When
    // attachToParent is true, the addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes id before searching, so a break leaves id holding the view that failed,
    // and the message after the block reports it. For example, if the row lacks a time text, all
    // earlier views are found first and the message then names that time resource.
    missingId: {
      id = R.id.badge_id;
      TextView badgeId = ViewBindings.findChildViewById(rootView, id);
      if (badgeId == null) {
        break missingId;
      }

      id = R.id.badges_area;
      LinearLayout badgesArea = ViewBindings.findChildViewById(rootView, id);
      if (badgesArea == null) {
        break missingId;
      }

      id = R.id.chat_icon;
      ImageView chatIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatIcon == null) {
        break missingId;
      }

      id = R.id.checked_msg;
      ImageView checkedMsg = ViewBindings.findChildViewById(rootView, id);
      if (checkedMsg == null) {
        break missingId;
      }

      // No id is set and no lookup happens for contactInfo. The root must itself be a
      // RelativeLayout, or the cast throws ClassCastException.
      RelativeLayout contactInfo = (RelativeLayout) rootView;

      id = R.id.dialog_icon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialogName;
      TextView dialogName = ViewBindings.findChildViewById(rootView, id);
      if (dialogName == null) {
        break missingId;
      }

      id = R.id.icon_area;
      RelativeLayout iconArea = ViewBindings.findChildViewById(rootView, id);
      if (iconArea == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.info_view;
      RelativeLayout infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.last_message;
      TextView lastMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.online_status;
      ImageView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.read_badge;
      RelativeLayout readBadge = ViewBindings.findChildViewById(rootView, id);
      if (readBadge == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.user_short_name;
      TextView userShortName = ViewBindings.findChildViewById(rootView, id);
      if (userShortName == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The root is cast to
      // RelativeLayout again for rootView, giving the same object as contactInfo.
      return new ListItemDialogBinding((RelativeLayout) rootView, badgeId, badgesArea, chatIcon,
          checkedMsg, contactInfo, dialogIcon, dialogName, iconArea, indicator, infoView,
          lastMessage, onlineStatus, readBadge, timeText, userShortName);
    }
    // Converts the stored numeric id into its resource name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
