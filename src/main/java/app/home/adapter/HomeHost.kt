package app.home.adapter

/** The screen that hosts the home list (HomeActivity). */
interface HomeHost
