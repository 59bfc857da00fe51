/*
 * Stand-in for the Play-services-style client's task ApiConnectionHandler posts when no scope is requested
 * (not served): with nothing to sign in for, the callbacks are told sign-in is required (code 4).
 */
package app.api;

import app.keys.ResultStatus;

public final class ConnectTask implements Runnable {
    private final ApiConnectionHandler handler;

    public ConnectTask(ApiConnectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ApiConnectionHandler.getCallbacks(handler).reportError(new ResultStatus(4));
    }
}
