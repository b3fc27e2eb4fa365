// Stand-in for Answers' events handler: recorded events are kept in memory and logged. There is nowhere to send them,
// so sync and flush change nothing but the log line.
package unnamed;

import com.crashlytics.android.answers.SessionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventRecorder {

    final List<SessionEvent.a> events = new CopyOnWriteArrayList<>();

    public void record(SessionEvent.a event, boolean sync, boolean flush) {
        events.add(event);
        AnalyticsHub.getLogger().debug("Answers", "Recorded " + event + (sync ? ", sync" : "") + (flush ? ", flush" : ""));
    }
}
