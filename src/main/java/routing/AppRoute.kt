package routing

class AppRoute {
    /** The home list's ad slot (HomeViewModel.loadProfile); 0 = no ad row. (H4 added) */
    var code: Int? = 0
}
