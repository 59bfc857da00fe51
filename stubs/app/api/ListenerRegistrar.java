/* Stand-in for the Play-services-style client's listener registration call (not served). */
package app.api;

import app.keys.KeyedValue;

import play.api.Api;

import tasks.Result;

public abstract class ListenerRegistrar {
    private final ListenerHolder holder;
    public final KeyedValue[] features;
    public final boolean autoResolve;
    public final int requestCode;

    protected ListenerRegistrar(ListenerHolder holder, KeyedValue[] features, boolean autoResolve, int requestCode) {
        this.holder = holder;
        this.features = features;
        this.autoResolve = features != null && autoResolve;
        this.requestCode = requestCode;
    }

    public ListenerHolder.ListenerKey getListenerKey() {
        return holder.getKeyValue();
    }

    public abstract void registerListener(Api.AnyClient client, Result result);
}
