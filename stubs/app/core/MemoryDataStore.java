// Stand-in for the attribution SDK's in-memory component: keeps its repository in memory; its device
// info comes from the application context.
package app.core;

public class MemoryDataStore extends AppComponent {
    public final Repository repository = new Repository();

    @Override
    public Repository getRepository() {
        return repository;
    }

    @Override
    public InfoProvider createInfo() {
        return new InfoProvider(AppContextHolder.getInstance().getContext());
    }
}
