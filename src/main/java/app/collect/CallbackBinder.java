/*
 * Binds a stored location request to a remote call: when invoked with a client and a result
 * holder, it checks the request is present, gets the client's remote location service and sends it
 * the request with a callback that wraps the result holder.
 */
package app.collect;

import account.client.Preconditions;
import account.client.ServiceClient;
import apkmanager.stringen.v1.H6997a9be;
import app.api.Binding;
import app.location.LocationService;
import app.location.Request;
import tasks.Result;

public final class CallbackBinder implements Binding
{
    public final Request callback;

    public CallbackBinder(Request request)
    {
        callback = request;
    }

    @Override
    public final void accept(Object client, Object result)
    {
        final Result _callback = (Result)result;
        final ServiceClient _client = (LocationClient)client;
        final Request _info = callback;

        // The request is checked here so a binder built with a null request fails before any
        // remote service is fetched.
        Preconditions.checkArgumentWithMessage
            (_info != null,
             H6997a9be._se_v1("").intern());

        LocationService _service2 = (LocationService)_client
            .getRemoteServiceChecked();

        _service2.sendRequest
            (_info,
             new ResultCallback(_callback),
             null);
    }
}
