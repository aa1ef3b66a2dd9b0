package ru.garnetix.legacy.listener;

/**
 * A click on a booking step: its position in the progress bar and the id of its screen.
 */
public interface StepClickListener {
    void onStepClickListener(int position, int stepId);
}
