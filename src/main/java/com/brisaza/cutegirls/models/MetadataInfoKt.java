/*
 * Builds a display string for an InfoItem through the static desc method, joining name, nickname
 * and the two social fields with parentheses and line-break markup.
 */
package com.brisaza.cutegirls.models;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MetadataInfoKt {
    /**
     * Parts that are null or blank are skipped. Example: name "A", nickname "B",
     * instagram "C" gives "A (B)<br/>C".
     */
    public static final String desc(InfoItem infoItem) {
        // A null infoItem throws here, before any field is read.
        Intrinsics.checkParameterIsNotNull(infoItem, "$this$desc");
        CharSequence name = (CharSequence) infoItem.getName();
        String empty = "";
        // A null or blank name starts the text empty, so a nickname alone gives " (B)" with a
        // leading space.
        String description = (name == null || StringsKt.isBlank(name)) ? empty : infoItem.getName();
        CharSequence nickName = (CharSequence) infoItem.getNickName();
        if (!(nickName == null || StringsKt.isBlank(nickName))) {
            StringBuilder sb = new StringBuilder();
            sb.append(description);
            sb.append(" (");
            sb.append(infoItem.getNickName());
            sb.append(')');
            description = sb.toString();
        }
        // Facebook and instagram each go on a new "<br/>" line, so with nothing before them the
        // result starts with "<br/>", as in "<br/>C" for instagram "C" alone.
        CharSequence facebook = (CharSequence) infoItem.getFacebook();
        if (!(facebook == null || StringsKt.isBlank(facebook))) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(description);
            sb2.append("<br/>");
            sb2.append(infoItem.getFacebook());
            description = sb2.toString();
        }
        CharSequence instagram = (CharSequence) infoItem.getInstagram();
        if (!(instagram == null || StringsKt.isBlank(instagram))) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(description);
            sb3.append("<br/>");
            sb3.append(infoItem.getInstagram());
            description = sb3.toString();
        }
        return description;
    }
}
