/* Stand-in for the Play-services-style client's built unregistration (not served): runs the builder's unregister call. */
package app.api;

import play.api.Api;

import tasks.Result;

public final class UnregisterTask extends ListenerUnregistrar {
    private final RegistrationRequest.RegisterRequestBuilder builder;

    public UnregisterTask(RegistrationRequest.RegisterRequestBuilder builder, ListenerHolder.ListenerKey key) {
        super(key);
        this.builder = builder;
    }

    @Override
    public void unregisterListener(Api.AnyClient client, Result result) {
        RegistrationRequest.RegisterRequestBuilder.getUnregisterMethod(builder).accept(client, result);
    }
}
