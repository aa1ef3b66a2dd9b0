/*
 * Binds the fragment_chat layout, a RelativeLayout root with a message-list RecyclerView, an
 * attachments RecyclerView, a text field, attach and send ImageViews, a background image, a
 * typing-indicator TextView and two container layouts. inflate builds the tree and passes it to
 * bind. bind looks up nine children in a fixed order and throws on the first missing one. The root
 * is exposed twice, through getRoot() and through the chatLayout field.
 */
package ru.garnetix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.garnetix.R;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView attachButton;

  @NonNull
  public final LinearLayout bottomlayout;

  /**
   * Refers to the same RelativeLayout as rootView, so a change made through either field affects
   * one view.
   */
  @NonNull
  public final RelativeLayout chatLayout;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final EditText messageText;

  @NonNull
  public final RelativeLayout rlMessage;

  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final RecyclerView rvMessageList;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final TextView typingIndicator;

  private FragmentChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView attachButton,
      @NonNull LinearLayout bottomlayout, @NonNull RelativeLayout chatLayout,
      @NonNull ImageView ivBackground, @NonNull EditText messageText,
      @NonNull RelativeLayout rlMessage, @NonNull RecyclerView rvAttachments,
      @NonNull RecyclerView rvMessageList, @NonNull ImageView sendButton,
      @NonNull TextView typingIndicator) {
    this.rootView = rootView;
    this.attachButton = attachButton;
    this.bottomlayout = bottomlayout;
    this.chatLayout = chatLayout;
    this.ivBackground = ivBackground;
    this.messageText = messageText;
    this.rlMessage = rlMessage;
    this.rvAttachments = rvAttachments;
    this.rvMessageList = rvMessageList;
    this.sendButton = sendButton;
    this.typingIndicator = typingIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a supplied parent provide layout parameters without adding the view
    // twice. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go attach_button, bottomlayout, ivBackground, message_text, rlMessage,
    // rvAttachments, rvMessageList, sendButton, typing_indicator. The first null leaves the block,
    // and its id is the one reported.
    missingId: {
      id = R.id.attach_button;
      ImageView attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = R.id.bottomlayout;
      LinearLayout bottomlayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomlayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and id is not updated, so no missing-view message
      // refers to it. A root that is not a RelativeLayout throws ClassCastException here, before
      // ivBackground is checked.
      RelativeLayout chatLayout = (RelativeLayout) rootView;

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.message_text;
      EditText messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.rlMessage;
      RelativeLayout rlMessage = ViewBindings.findChildViewById(rootView, id);
      if (rlMessage == null) {
        break missingId;
      }

      id = R.id.rvAttachments;
      RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachments == null) {
        break missingId;
      }

      id = R.id.rvMessageList;
      RecyclerView rvMessageList = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageList == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.typing_indicator;
      TextView typingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (typingIndicator == null) {
        break missingId;
      }

      // chatLayout fills both the rootView and the chatLayout parameters, which is why getRoot()
      // and the chatLayout field return the identical object.
      return new FragmentChatBinding(chatLayout, attachButton, bottomlayout, chatLayout,
          ivBackground, messageText, rlMessage, rvAttachments, rvMessageList, sendButton,
          typingIndicator);
    }
    // The message ends with the failed view's name, e.g. id/sendButton when every earlier lookup
    // succeeded but the send button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
