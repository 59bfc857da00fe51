/* Stand-in for the Play-services-style client's built registration (not served): runs the builder's register call. */
package app.api;

import app.keys.KeyedValue;

import play.api.Api;

import tasks.Result;

public final class RegisterTask extends ListenerRegistrar {
    private final RegistrationRequest.RegisterRequestBuilder builder;

    public RegisterTask(RegistrationRequest.RegisterRequestBuilder builder, ListenerHolder holder, KeyedValue[] features,
            boolean autoResolve, int requestCode) {
        super(holder, features, autoResolve, requestCode);
        this.builder = builder;
    }

    @Override
    public void registerListener(Api.AnyClient client, Result result) {
        RegistrationRequest.RegisterRequestBuilder.getRegisterMethod(builder).accept(client, result);
    }
}
