package routing

class AppRoute
