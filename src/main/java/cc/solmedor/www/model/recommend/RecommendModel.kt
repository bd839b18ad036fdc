package cc.solmedor.www.model.recommend

import cc.solmedor.www.model.common.AdvertModel
import cc.solmedor.www.model.history.HistoryEntity
import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel

/** The server's recommend data: its adverts and each category with its videos. */
data class RecommendModel(
    val advert_list: List<AdvertModel> = listOf(),
    val index_recommend: List<RecommendLineModel> = listOf(),
)

/** One category of the recommend tab. */
data class RecommendLineModel(
    val type_id: Int = 0,
    val name: String = "",
    val has_more: Boolean = false,
    val vlist: List<VideoRecommendDataModel> = listOf(),
)

/** What the recommend tab is built from, with the last watched video. */
data class RecommendLoadFinishModel(
    val advertData: List<AdvertModel> = listOf(),
    val historyEntity: HistoryEntity? = null,
    val indexRecommendData: List<RecommendLineModel> = listOf(),
)

/** The second line: the last watched video beside the other adverts. */
data class RecommendLine2Model(
    val vlist: List<Any> = listOf(),
    val historyEntity: HistoryEntity = HistoryEntity(),
)

/** Footers after a category: more of it (and back to top when it is the last), back to top, or a gap. */
data class RecommendFooterModel(val line: RecommendLineModel = RecommendLineModel())

/**
 * Footer of the last category: more of it, and also back to top.
 */
data class RecommendFooterBackTopModel(val line: RecommendLineModel = RecommendLineModel())

/**
 * A plain class with no fields: equals is identity, so two instances never compare equal.
 */
class RecommendBackTopModel

/**
 * A gap footer; it carries nothing, and only its class matters.
 */
class RecommendFooterEmptyModel
