/*
 * Fetches the runway map for this manager's source id. It delegates to a repository created in the
 * constructor and passes the cache strategy and callback through unchanged.
 */
package fr.zenberel.modules.runwaymap.core;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.runwaymap.core.model.Runways;
import fr.zenberel.modules.runwaymap.core.rest.RunwayMapRepository;

public class TileMarkerManager extends AbstractManager {

    private RunwayMapRepository repository;

    public TileMarkerManager() {
        repository = new RunwayMapRepository();
    }

    public void retrieveRunways(int cacheStrategy, ApiCache.Callback<Runways> callback) {
        repository.getRunwayMap(getSourceId(), cacheStrategy, callback);
    }

}
