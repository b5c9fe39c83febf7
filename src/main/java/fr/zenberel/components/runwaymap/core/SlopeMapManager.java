/*
 * Fetches slope maps through a SlopeMapRepository with the ASYNC_IF_NEEDED cache strategy, either
 * one map by id or several in a row. For the batch case, the ids come from the RUNWAY_MAP sources
 * in the shared Config and are de-duplicated. They are then requested one after another, each
 * request starting only from the previous one's callback, so the results arrive as a single list
 * in id order.
 */
package fr.zenberel.components.runwaymap.core;

import fr.zenberel.components.runwaymap.core.model.MapData;
import fr.zenberel.components.runwaymap.core.model.SlopeMap;
import fr.zenberel.components.runwaymap.core.rest.SlopeMapRepository;
import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.modules.ModuleType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

/**
 * Handle all slope map related operations.
 */
public class SlopeMapManager extends AbstractManager {

	private final SlopeMapRepository repository = new SlopeMapRepository();

	public void retrieveSlopeMap(long mapId, ApiCache.Callback<SlopeMap> callback) {
		repository.getSlopeMap(mapId, CacheStrategy.ASYNC_IF_NEEDED, callback);
	}

	public void retrieveAllSlopeMaps(ApiCache.Callback<List<SlopeMap>> callback) {
		// Each source is parsed into MapData to read its id, and distinct keeps the first
		// occurrence, so sources sharing a map cause one request.
		List<Long> ids = Config.getInstance()
			.getSources(ModuleType.RUNWAY_MAP)
			.stream()
			.map(source -> getMapDataFromSource(source).getId())
			.distinct()
			.collect(Collectors.toList());

		retrieveSlopeMaps(ids, callback);
	}

	public void retrieveSlopeMaps(List<Long> mapIds, ApiCache.Callback<List<SlopeMap>> callback) {
		retrieveSlopeMapInternal(mapIds, 0, new ArrayList<>(), callback);
	}

	private void retrieveSlopeMapInternal(List<Long> mapIds, int currentIndex, List<SlopeMap> maps, ApiCache.Callback<List<SlopeMap>> callback) {
		// Once every id is handled, the accumulated list is delivered, and an empty id list
		// reaches this at once. The date is the delivery time, fromCache is false and no exception
		// is passed, even when some maps failed.
		if (currentIndex >= mapIds.size()) {
			callback.onDataRetrieved(maps, DateTime.now(), false, null);
			return;
		}

		repository.getSlopeMap(mapIds.get(currentIndex), CacheStrategy.ASYNC_IF_NEEDED, new ApiCache.Callback<SlopeMap>() {
			@Override
			public void onDataRetrieved(SlopeMap data, DateTime date, boolean fromCache, Exception e) {
				maps.add(data);
				retrieveSlopeMapInternal(mapIds, currentIndex + 1, maps, callback);
			}

			@Override
			public void onDataNotRetrieved(Exception exception) {
				// A null placeholder keeps position i of the result aligned with mapIds[i], so
				// callers must expect null entries.
				maps.add(null);
				retrieveSlopeMapInternal(mapIds, currentIndex + 1, maps, callback);
			}
		});
	}

	public long getMapIdFromSource(Source source) {
		// Yields 0 when the source has no id.
		return source.getLong("id", 0L);
	}

	public MapData getMapDataFromSource(Source source) {
		return MapData.parse(source);
	}
}
