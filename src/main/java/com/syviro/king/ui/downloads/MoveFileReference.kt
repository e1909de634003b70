package com.syviro.king.ui.downloads

import app.downloads.DownloadItem

/** Type of DownloadsFragment::onMoveFile, handed to the list adapter. */
typealias MoveFileReference = (DownloadItem) -> Unit
