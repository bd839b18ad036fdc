/*
 * A navigation tab: the category type_id and the name shown.
 */
package cc.solmedor.www.model.historycollection

data class NavModel(
    val type_id: Int = 0,
    val type_name: String = "",
)
