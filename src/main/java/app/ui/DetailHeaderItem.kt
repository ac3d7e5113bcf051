package app.ui

/** The ad row of the home list (shown with item_ad_viewholder). */
class DetailHeaderItem
