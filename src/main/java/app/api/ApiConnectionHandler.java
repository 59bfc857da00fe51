package app.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import account.client.ClientSettings;
import account.client.Preconditions;
import client.ResolveAccountResult;

import auth.SignInConnection;
import app.auth.AuthConstants;
import app.keys.ResultStatus;
import app.signin.service.SignInResultResponse;
import app.signin.service.SignInCallbackStub;

import apkmanager.stringen.v1.StringTable;

import play.api.Api;
import api.ApiClient;

import java.util.Set;

/**
 * Connects a {@link SignInConnection} for the given {@link ClientSettings} and reports the
 * sign-in result to {@link ConnectionCallbacks} on the handler's thread.
 */
public final class ApiConnectionHandler extends SignInCallbackStub
    implements ApiClient.ConnectionCallbacks, ApiClient.OnConnectionFailedListener {

  public static final Api.AbstractClientBuilder defaultClientBuilder =
      AuthConstants.firstCallbacks;

  public final Context context;
  public final Handler handler;
  public final ClientSettings clientSettings;
  public final Set requestedScopes;
  public final Api.AbstractClientBuilder clientBuilder;

  public SignInConnection client;
  public ConnectionCallbacks connectionCallbacks;

  /**
   * Constructor
   * @param context context
   * @param handler handler whose looper the client uses
   * @param clientSettings Settings for client
   */
  public ApiConnectionHandler(Context context, Handler handler, ClientSettings clientSettings) {
    this.context = context;
    this.handler = handler;
    this.clientSettings = (ClientSettings) Preconditions.checkNotNullWithMessage(clientSettings, StringTable._se_v1("")
            .intern());
    this.requestedScopes = clientSettings.getScopes();
    this.clientBuilder = defaultClientBuilder;
  }

  public static ConnectionCallbacks getCallbacks(ApiConnectionHandler connectionHandler) {
      return connectionHandler.connectionCallbacks;
  }

  /**
   * Handles SignInResultResponse which came from SignInService.
   *
   * @param connectionHandler the handler that made the sign-in request.
   * @param response the SignInResultResponse.
   */
  public static void handleSignInResponse(ApiConnectionHandler connectionHandler, SignInResultResponse response) {
      ResultStatus status = response.getStatus();

      if (status.isSuccess()) {
          ResolveAccountResult resolveResult =
                  (ResolveAccountResult) Preconditions.checkNotNull(response.getResolveAccountResult());
          ResultStatus resolveStatus = resolveResult.getStatus();
          if (!resolveStatus.isSuccess()) {
              // The sign in request failed to connect due to resolve failure.
              String log = String.valueOf(resolveStatus);
              Exception exception = new Exception();
              Log.wtf(StringTable._se_v1("")
                      .intern(), StringTable._se_v1("")
                      .intern().concat(log),
                      exception);
              connectionHandler.connectionCallbacks.reportError(resolveStatus);
              connectionHandler.client.disconnect();
              return;
          }
          connectionHandler.connectionCallbacks.onConnected(resolveResult.getAccountAccessor(), connectionHandler.requestedScopes);
      } else {
          connectionHandler.connectionCallbacks.reportError(status);
      }
      connectionHandler.client.disconnect();
  }

  /**
   * Disconnect any existing client. Connect to the remote service.
   *
   * @param callbacks Callback object for connected or error cases.
   */
  public final void connect(ConnectionCallbacks callbacks) {
    if (client != null) {
      // If there was a previous client, disconnect it.
      client.disconnect();
    }
    clientSettings.setRequestId(System.identityHashCode(this));

    client =
        (SignInConnection) clientBuilder.createClient(
            context,
            handler.getLooper(), clientSettings,
            clientSettings.getOptions(),
            this,
            this);

    connectionCallbacks = callbacks;
    if (requestedScopes == null || requestedScopes.isEmpty()) {
      handler.post(new ConnectTask(this));
    } else {
      // Start the connection.
      client.clearSession();
    }
  }

  // Overrides the sign-in result callback of SignInServiceClient
  @Override
  public final void onSignInComplete(final SignInResultResponse resultResponse) {
      ResultRunnable runnable = new ResultRunnable(this, resultResponse);
    handler.post(runnable);
  }

    /**
     * Disconnects the client.
     */
    public final void disconnect() {
        if (client != null) {
            client.disconnect();
        }
    }

    @Override
    public final void onConnectionFailed(ResultStatus connectionResult) {
        connectionCallbacks.reportError(connectionResult);
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        client.resolveAccount(this);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        connectionCallbacks.onConnectionSuspended(cause);
    }

}
