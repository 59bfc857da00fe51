/*
 * Stand-in for the Play-services-style client's sign-in client builder (not served; AuthConstants builds both its
 * APIs with it): builds a SignInClient with the sign-in bundle made from the client settings.
 */
package g5;

import android.content.Context;
import android.os.Looper;

import account.client.ClientSettings;

import api.ApiClient;

import apiinternal.BaseConnectionCallbacks;
import apiinternal.BaseConnectionFailedListener;

import app.signin.service.SignInClient;

import play.api.Api;

public final class b_2 extends Api.AbstractClientBuilder {
    @Override
    public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
            BaseConnectionCallbacks callbacks, BaseConnectionFailedListener listener) {
        return new SignInClient(context, looper, true, settings, SignInClient.createSignInBundle(settings),
                (ApiClient.ConnectionCallbacks) callbacks, (ApiClient.OnConnectionFailedListener) listener);
    }
}
