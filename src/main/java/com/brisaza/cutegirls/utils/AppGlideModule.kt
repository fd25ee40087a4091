package com.brisaza.cutegirls.utils

import com.bumptech.glide.annotation.GlideModule

// Makes Glide's annotation processor generate GlideApp and GlideRequest in this package
@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
