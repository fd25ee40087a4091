// Stand-in for toro's CacheManager: gives the key under which a player's playback info is kept.
package im.ene.toro;

public interface CacheManager {

    /** Key for the player of the given order. */
    Object getKeyForOrder(int order);
}
