package ru.garnetix.legacy.listener;

import android.view.View;

/**
 * Clicks on an attached photo: open it, or remove it from the attachments.
 */
public interface PhotoClickListener {
    void onPhotoClick(View view, int position);

    void onDeleteClick(int position);
}
