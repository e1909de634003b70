package app.details.loader

// Adapter Items
data class BottomItem(val icon: Int, val text: String)
