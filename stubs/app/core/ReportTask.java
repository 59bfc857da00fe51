// Stand-in for the attribution SDK's idle task: reads the clipboard payload through the ScreenTracker
// while its activity is still in front.
package app.core;

public class ReportTask implements Runnable {
    public final ScreenTracker tracker;

    public ReportTask(ScreenTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        if (ScreenTracker.getActivityRef(tracker) != null) {
            tracker.getActivity();
        }
    }
}
