package cc.solmedor.www.model.notice

/** The top notice; content_empty 1 means it has no detail page. */
data class NoticeModel(
    val id: Int = 0,
    val title: String = "",
    val intro: String = "",
    val content_empty: Int = 0,
)
