package app.aggregator.sections;

import app.tilelist.model.FullTileList;
import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;

import rx.schedulers.Schedulers;

/**
 * Loads modules one at a time as an RX Observable, emitting modules as they are loaded.
 */
public abstract class ModuleLoader implements AggregatorModuleModel, SingleLoader<List<FullTileList>> {
    /**
     * Log entries from this loader are tagged with AggregatorTileSectionModel's class name, not
     * ModuleLoader's.
     */
    public static final String TAG = AggregatorTileSectionModel.class.getName();

    public final AppLogger log = AppLogger.getLog();
    public List<FullTileList> modules = new ArrayList<>();

    /**
     * Get a reference to the loaded modules by this ModuleLoader
     * @return The List of modules
     */
    public List<FullTileList> getModules() {
        return modules;
    }


    @Override
    public Single<List<FullTileList>> load() {
        // Loads with no section ids and gathers every emitted module into one list. The Single
        // succeeds only once fetchModules completes. An empty stream yields an empty list, and an
        // error fails the Single.
        return loadSections()
                .toList()
                .toSingle();
    }

    /**
     * Asynchronously (on an {@link Schedulers#io()} Scheduler)
     * loads the collection, and emits the FullTileList objects as
     * they arrive.
     *
     * {@link #fetchModules(String...)} does the work of fetching the data;
     * null modules are filtered out.
     *
     * @param sectionIds The sections to load, passed on to {@link #fetchModules(String...)}
     * @return An Observable emitting each loaded FullTileList.
     */
    @Override
    public Observable<FullTileList> loadSections(String... sectionIds) {
        log.d(TAG, "Loading Modules...");

        // Subscription to fetchModules happens on the io scheduler. The filter drops null modules,
        // so downstream never receives a null.
        return fetchModules(sectionIds)
                .subscribeOn(Schedulers.io())
                .filter(fullTileList -> {
                    if (fullTileList == null) {
                        return false;
                    }
                    log.d(TAG, " >>> EMIT: " + fullTileList);
                    return true;
                });
    }

    /**
     * Load all the sections and emit them.
     *
     * @param sectionIds The sections to load, if this ModuleLoader
     *                  supports this.
     * @return The Observable for these sections
     */
    public abstract Observable<FullTileList> fetchModules(String... sectionIds);
}
