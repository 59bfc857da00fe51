// Stand-in for the attribution SDK's request job base (its own code is missing): a job gathers the
// registered parameters and id and hands itself to the repository for the SDK's server, which is not
// rebuilt here, so no answer comes back.
package app.core;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiJob {
    public final AppComponent component;
    public Map params;
    public String requestId;

    public ApiJob(AppComponent component) {
        this.component = component;
    }

    public void execute() {
        AppComponent.Repository repository = component.getRepository();
        params = repository.paramsProvider != null ? repository.paramsProvider.extraFields() : new HashMap();
        if (repository.idSource != null) {
            requestId = repository.idSource.getId();
            repository.idSource.advance();
        }
        repository.addRequest(this);
    }
}
