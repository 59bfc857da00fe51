/*
 * Stand-in for the Play-services-style client's API key (not served; also called app.api.ApiKey): an API with its
 * options and attribution tag, which names one per-API connection in ApiManager.
 */
package app.api;

import account.client.ObjectUtils;

import play.api.Api;

public final class TaskSource {
    private final Api api;
    private final Object options;
    private final String attributionTag;

    public TaskSource(Api api, Object options, String attributionTag) {
        this.api = api;
        this.options = options;
        this.attributionTag = attributionTag;
    }

    public static TaskSource of(Api api, Object options, String attributionTag) {
        return new TaskSource(api, options, attributionTag);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TaskSource)) {
            return false;
        }
        TaskSource key = (TaskSource) other;
        return api == key.api && ObjectUtils.equal(options, key.options) && ObjectUtils.equal(attributionTag, key.attributionTag);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hash(api, options, attributionTag);
    }
}
