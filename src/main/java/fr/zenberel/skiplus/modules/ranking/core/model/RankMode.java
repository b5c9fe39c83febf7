package fr.zenberel.skiplus.modules.ranking.core.model;

/**
 * What a ranking compares over the season. The order is the one of R.array.sp_ranking_modes, whose positions
 * index values().
 */
public enum RankMode {
    /** Badge and vertical drop points. */
    POINTS,
    /** Vertical drop, in metres. */
    VERTICAL_DROP,
    /** Distance, in metres. */
    DISTANCE
}
