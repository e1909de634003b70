package com.syviro.king.ui.downloads

import com.bumptech.glide.module.AppGlideModule

/**
 * All behaviour is inherited from AppGlideModule.
 */
class GlideModule : AppGlideModule()
