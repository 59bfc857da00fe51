/*
 * Stand-in for the Play-services-style client's posted result (not served). The code uses the name for two tasks:
 * a sign-in answer handed to ApiConnectionHandler, and a resolution result handed to ResolutionCallback.
 */
package app.api;

import app.signin.service.SignInResultResponse;

public final class ResultRunnable implements Runnable {
    private final ApiConnectionHandler signIn;
    private final SignInResultResponse response;

    public ResultRunnable(ApiConnectionHandler signIn, SignInResultResponse response) {
        this.signIn = signIn;
        this.response = response;
    }

    @Override
    public void run() {
        ApiConnectionHandler.handleSignInResponse(signIn, response);
    }
}
