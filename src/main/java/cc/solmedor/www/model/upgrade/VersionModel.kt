package cc.solmedor.www.model.upgrade

/** The app's current version on the server: force 1 means the upgrade cannot be skipped. */
data class VersionModel(
    val code: String = "",
    val desc: String = "",
    val force: Int = 0,
    val url: String = "",
)
