/*
 * Callback contract for actions on reviews: comments, deletion, repeating an appointment, photo
 * viewing at an index, adding reviews or complaints, and opening a worker or service by id. As a
 * DashboardEvent, it can be placed in a widget's event list and picked out there by an instanceof
 * check.
 */
package ru.garnetix.legacy.listener.company;

import java.util.List;

import ru.garnetix.common.entity.Appointment;
import ru.garnetix.common.entity.PhotoUiCommon;
import ru.garnetix.common.entity.ReviewV2;
import ru.garnetix.legacy.listener.dashboard.DashboardEvent;

public interface ReviewClickListener extends DashboardEvent {
    void clickComments(ReviewV2.Answer answer);

    void onDeleteClicked(ReviewV2 review);

    void onClickRepeat(Appointment appointment);

    void onItemClicked(Integer position);

    void clickPhoto(List<PhotoUiCommon> photos, Integer photoPosition);

    void addReview();

    void addComplaint();

    void openWorker(Integer workerId);

    void openServices(Integer serviceId);
}
