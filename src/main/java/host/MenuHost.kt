package host

/** The screen that hosts the drawer menu (HomeActivity). */
interface MenuHost
