package com.syviro.king.ui.downloads

import images.ImageModule

/**
 * All behaviour is inherited from ImageModule.
 */
class GlideModule : ImageModule()
