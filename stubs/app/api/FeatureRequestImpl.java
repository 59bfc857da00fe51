/* Stand-in for the Play-services-style client's built FeatureRequest (not served): runs the builder's call. */
package app.api;

import app.keys.KeyedValue;

import play.api.Api;

import tasks.Result;

public final class FeatureRequestImpl extends FeatureRequest {
    private final FeatureRequest.FeatureRequestBuilder builder;

    public FeatureRequestImpl(FeatureRequest.FeatureRequestBuilder builder, KeyedValue[] features, boolean autoResolve, int requestCode) {
        super(features, autoResolve, requestCode);
        this.builder = builder;
    }

    @Override
    public void execute(Api.AnyClient client, Result result) {
        FeatureRequest.FeatureRequestBuilder.getListenerHolder(builder).accept(client, result);
    }
}
