/* Stand-in for the Play-services-style client's listener unregistration call (not served). */
package app.api;

import play.api.Api;

import tasks.Result;

public abstract class ListenerUnregistrar {
    private final ListenerHolder.ListenerKey key;

    protected ListenerUnregistrar(ListenerHolder.ListenerKey key) {
        this.key = key;
    }

    public ListenerHolder.ListenerKey getListenerKey() {
        return key;
    }

    public abstract void unregisterListener(Api.AnyClient client, Result result);
}
