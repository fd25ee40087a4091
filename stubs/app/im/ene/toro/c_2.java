// Stand-in for toro's PlayerSelector: picks which candidate players should play.
package im.ene.toro;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import im.ene.toro.widget.Container;

public interface c_2 {

    /** Default: the first candidate (the Container sorts them most visible first), or none. */
    c_2 a = new c_2() {
        @Override
        public Collection<d_2> a(Container container, List<d_2> items) {
            if (items == null || items.isEmpty()) {
                return Collections.emptyList();
            }
            return Collections.singletonList(items.get(0));
        }
    };

    Collection<d_2> a(Container container, List<d_2> items);
}
