/*
 * Immutable event value whose name and count drive equality, hashing and its text form; the public
 * constructor always gives an empty name and a count of 0, so any two instances built that way are
 * equal.
 */
package com.brisaza.cutegirls.events;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumsChangedEvent {
    private final String name;
    private final int count;

    public AlbumsChangedEvent() {
        this("");
    }

    private AlbumsChangedEvent(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.name = name;
        this.count = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity returns true at once; otherwise the other object must be an AlbumsChangedEvent
        // with an equal name and the same count.
        if (this != obj) {
            if ((obj instanceof AlbumsChangedEvent)) {
                AlbumsChangedEvent albumsChangedEvent = (AlbumsChangedEvent) obj;
                if (Intrinsics.areEqual((Object) this.name, (Object) albumsChangedEvent.name)) {
                    if (this.count == albumsChangedEvent.count) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String name = this.name;
        // Name hash times 31 plus count: a name hashing to 97 with count 2 gives 97 * 31 + 2 =
        // 3009.
        return ((name != null ? name.hashCode() : 0) * 31) + this.count;
    }

    @Override
    public final String toString() {
        return "AlbumsChangedEvent(name=" + this.name + ", count=" + this.count + ")";
    }
}
