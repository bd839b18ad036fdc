/*
 * Keeps the detail screen's mutable state in one object. It holds the video id and its detail
 * model, the play sources with the chosen index, code and name, and the sections and groups with
 * their chosen indices. It also holds the seek, trySee, lock, parse and rate values. detail and
 * title are read-only views of vodDetail and playerName.
 */
package detail

import cc.solmedor.www.model.videodetail.ParseModel
import cc.solmedor.www.model.videodetailnormal.SectionGroup
import cc.solmedor.www.model.videodetailnormal.SectionSource
import cc.solmedor.www.model.videodetailnormal.VideoDetailModel
import cc.solmedor.www.model.videodetailnormal.VodUrlWithPlayer

/** What the detail screen shows and plays. */
class DetailState {
    var vodId = 0
    var vodDetail = VideoDetailModel()
    val detail: VideoDetailModel
        get() = vodDetail
    var vodUrls: List<VodUrlWithPlayer> = emptyList()
    var playerIndex = 0
    var playerCode = ""
    var playerName = ""
    /** The right-action source button shows the playing source's name. */
    val title: String
        get() = playerName
    var sections: List<SectionSource> = emptyList()
    var sectionIndex = 0
    var sectionName = ""
    var groups: List<SectionGroup> = emptyList()
    var groupIndex = 0
    var seekTime = 0L
    var trySeeEnabled = false
    var trySeeDuration = 0L
    var locked = false
    var parseResult = ParseModel()
    var rateIndex = 2
}
