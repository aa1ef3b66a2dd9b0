/*
 * Receives a height before and after it changes.
 */
package ru.garnetix.common.view.pager;

public interface HeightChangeListener {
    void onHeightChange(int oldHeight, int newHeight);
}
