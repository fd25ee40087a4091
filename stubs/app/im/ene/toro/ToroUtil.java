// Stand-in for toro's ToroUtils: measures how much of a player's view is visible in its parent.
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ToroUtil {

    private ToroUtil() {
    }

    /** Fraction (0..1) of the player's view area that lies inside the parent's bounds. */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View view = player == null ? null : player.getPlayerView();
        if (view == null || !(parent instanceof ViewGroup)) {
            return 0f;
        }
        ViewGroup group = (ViewGroup) parent;
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0 || group.getWidth() <= 0 || group.getHeight() <= 0) {
            return 0f;
        }
        Rect rect = new Rect(0, 0, width, height);
        try {
            group.offsetDescendantRectToMyCoords(view, rect);
        } catch (IllegalArgumentException notADescendant) {
            return 0f;
        }
        if (!rect.intersect(0, 0, group.getWidth(), group.getHeight())) {
            return 0f;
        }
        return (rect.width() * (float) rect.height()) / (width * (float) height);
    }
}
