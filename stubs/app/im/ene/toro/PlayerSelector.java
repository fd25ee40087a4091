// Stand-in for toro's PlayerSelector: picks which candidate players should play.
package im.ene.toro;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import im.ene.toro.widget.Container;

public interface PlayerSelector {

    /** Default: the first candidate (the Container sorts them most visible first), or none. */
    PlayerSelector DEFAULT = new PlayerSelector() {
        @Override
        public Collection<ToroPlayer> select(Container container, List<ToroPlayer> items) {
            if (items == null || items.isEmpty()) {
                return Collections.emptyList();
            }
            return Collections.singletonList(items.get(0));
        }
    };

    Collection<ToroPlayer> select(Container container, List<ToroPlayer> items);
}
