package fr.zenberel.modules.common.cache;

/**
 * How ApiCache answers a call.
 */
public final class CacheStrategy {
    /** Each call goes to the network; nothing is cached. */
    public static final int NO_CACHE = 0;
    /** The cached data while it is valid, else the network (then cached). */
    public static final int ASYNC_IF_NEEDED = 1;
    /** The network, whose answer is cached; cached data only when the network fails. */
    public static final int ASYNC_ONLY = 2;

    private CacheStrategy() {
    }
}
