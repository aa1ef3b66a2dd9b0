package ru.garnetix.legacy.listener;

import ru.garnetix.common.entity.Service;

/**
 * A free time picked for a worker: the date, the time, the worker id and the service it is for.
 */
public interface SingleTimeChooseListener {
    void onTimeChoose(String date, String time, int workerId, Service service);
}
