package routing

/** Where the home list shows its ad row (the config's ad_settings.home_ad_position). */
class HomeAdSlot {
    /** The row the ad takes (HomeViewModel.loadProfile); 0 = no ad row. */
    var position: Int? = 0
}
