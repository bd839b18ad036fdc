package cc.solmedor.www.model.type

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel

/** A filter group of a category as the server gives it; it heads its filter row. */
data class TypeFilterHeaderColumnModel(
    val key: String = "",
    val name: String = "",
    val values: List<String> = listOf(),
)

/** One value of a filter group. */
data class TypeFilterDataModel(
    val key: String = "",
    val value: String = "",
)

/** A filter row: its header column, then its values. */
class TypeFilterModel(adapter: ObjectAdapter) : ListRow(adapter)

/** One page of a category's videos. */
data class TypeVideoListModel(
    val list: List<VideoRecommendDataModel> = listOf(),
    val pagecount: Int = 0,
)

/**
 * Marker rows with no fields; equals is identity, so two instances never compare equal.
 */
class TypeLoadMoreModel

/**
 * Carries nothing; only its class tells it apart.
 */
class TypeBackTopSearchModel
