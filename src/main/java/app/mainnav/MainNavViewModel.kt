package app.mainnav

private val TAG: String = MainNavViewModel::class.java.simpleName
