package ru.garnetix.common.view.time;

/**
 * Callbacks of the time pickers; position is the entry (row) the action belongs to.
 */
public interface TimeChooseListener {
    /**
     * date is the day of the picked time, time is in 24-hour form.
     */
    void onTimeChoose(String date, String time, int position);

    void onAddClicked(int adapterPosition);

    void onDeleteClicked(int position);

    void onHeaderClicked(int position);
}
