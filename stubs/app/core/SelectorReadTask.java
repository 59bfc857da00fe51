// Stand-in for the selector thread's body in dnsjava's NIO client: runs SelectorLoop's loop.
package app.core;

public class SelectorReadTask implements Runnable {
    @Override
    public void run() {
        SelectorLoop.runLoop();
    }
}
