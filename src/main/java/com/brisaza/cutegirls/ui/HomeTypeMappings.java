/*
 * Table indexed by ContentType ordinal that gives the switch case for RANDOM, VIDEO and ALBUM as 1
 * to 3; any other constant stays 0.
 */
package com.brisaza.cutegirls.ui;

public final class HomeTypeMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[ContentFragment.ContentType.values().length];

    static {
        $EnumSwitchMapping$0[ContentFragment.ContentType.RANDOM.ordinal()] = 1;
        $EnumSwitchMapping$0[ContentFragment.ContentType.VIDEO.ordinal()] = 2;
        $EnumSwitchMapping$0[ContentFragment.ContentType.ALBUM.ordinal()] = 3;
    }
}
