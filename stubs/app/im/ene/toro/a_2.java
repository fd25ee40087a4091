// Stand-in for toro's CacheManager: gives the key under which a player's playback info is kept.
package im.ene.toro;

public interface a_2 {

    /** Key for the player of the given order. */
    Object c(int order);
}
