/*
 * Gives the album screen its toolbar and banner ad view. Each is looked up once by id under the
 * inflated root, after the base constructor has tagged that root with this binding.
 */
package com.brisaza.cutegirls.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import com.google.android.gms.ads.AdView;
import com.brisaza.cutegirls.R;

/** Stands for the data-binding compiler's class for activity_album (written by hand: no compiler here). */
public class AlbumBinding extends LayoutBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final AdView adView;

    public AlbumBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        adView = root.findViewById(R.id.adView);
    }
}
