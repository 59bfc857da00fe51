/* Stand-in for the Play-services-style client's default completion runnable (not served): does nothing. */
package app.api;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public void run() {
    }
}
