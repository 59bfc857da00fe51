// Stand-in for the shutdown hook's body in dnsjava's NIO client: stops SelectorLoop from the hook.
package app.core;

public class ShutdownWatcher implements Runnable {
    @Override
    public void run() {
        SelectorLoop.stop(true);
    }
}
