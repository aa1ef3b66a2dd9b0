/*
 * Picks the StepSequence that drives a multi-step entry from the entry mode, the preselected
 * services and the preselected worker. The modes are 0, FROM_SERVICE, MOVE_MODE and RETRY_MODE,
 * and any other value falls to a default sequence. The factory holds no state, so one instance can
 * serve any number of calls.
 */
package ru.garnetix.module.multientry.factory;

import java.util.ArrayList;

import ru.garnetix.activity.EntryActivity;
import ru.garnetix.common.entity.Company;
import ru.garnetix.common.entity.Service;
import ru.garnetix.common.entity.Worker;
import ru.garnetix.module.multientry.sequence.EmptyServiceSequence;
import ru.garnetix.module.multientry.sequence.EmptySeveralServiceSequence;
import ru.garnetix.module.multientry.sequence.EmptyWorkerSequence;
import ru.garnetix.module.multientry.sequence.MoveSequence;
import ru.garnetix.module.multientry.sequence.OneServiceSequence;
import ru.garnetix.module.multientry.sequence.RetrySequence;
import ru.garnetix.module.multientry.sequence.SeveralServiceSequence;
import ru.garnetix.module.multientry.sequence.StepSequence;
import ru.garnetix.module.multientry.sequence.WorkerSequence;
import ru.garnetix.module.multientry.sequence.WorkerServicesSequence;

public class StepFactory {

    public StepFactory() {

    }

    /**
     * Chooses the step sequence from initialStep. services must be non-null, because cases 0 and
     * FROM_SERVICE call isEmpty() and size() on it. Every branch gets the titles.
     */
    public StepSequence createSequence(
            ArrayList<Service> services,
            Worker worker,
            int initialStep,
            Company.Titles titles
    ) {
        StepSequence sequence;
        // Case 0 is the only branch that looks at worker. MOVE_MODE and RETRY_MODE ignore both
        // services and worker.
        switch (initialStep) {
            case 0:
                // Traces: no worker with 3 services gives SeveralServiceSequence; no worker with 1
                // service gives OneServiceSequence; a worker with any non-empty services gives
                // WorkerServicesSequence; empty services give WorkerSequence whether or not a
                // worker is set.
                if (worker == null && !services.isEmpty()) {
                    if (services.size() > 1) {
                        sequence = new SeveralServiceSequence();
                    } else {
                        sequence = new OneServiceSequence();
                    }
                } else if (worker != null && !services.isEmpty()) {
                    sequence = new WorkerServicesSequence();
                } else {
                    sequence = new WorkerSequence();
                }
                break;
            case EntryActivity.FROM_SERVICE:
                // Only a size above one selects the several-service flow, so 0 and 1 service both
                // give EmptyServiceSequence.
                if (services.size() > 1) {
                    sequence = new EmptySeveralServiceSequence();
                } else {
                    sequence = new EmptyServiceSequence();
                }
                break;
            case EntryActivity.MOVE_MODE:
                sequence = new MoveSequence();
                break;
            case EntryActivity.RETRY_MODE:
                sequence = new RetrySequence();
                break;
            // Every unmatched initialStep ends here, including unknown values.
            default:
                sequence = new EmptyWorkerSequence();
                break;
        }
        sequence.setTitles(titles);
        return sequence;
    }
}
