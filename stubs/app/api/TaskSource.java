/* Stand-in for the Play-services-style client's API key (not served; also called app.api.ApiKey): an API and its options. */
package app.api;

import account.client.ObjectUtils;

import play.api.Api;

public final class TaskSource {
    private final Api api;
    private final Object options;

    public TaskSource(Api api, Object options) {
        this.api = api;
        this.options = options;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TaskSource)) {
            return false;
        }
        TaskSource key = (TaskSource) other;
        return api == key.api && ObjectUtils.equal(options, key.options);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hash(api, options);
    }
}
