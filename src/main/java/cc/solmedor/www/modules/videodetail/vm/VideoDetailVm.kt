/*
 * Loads one video's detail by state.vodId, turns its player source strings into episode lists,
 * restores the last watched position, and then resolves a play URL and configures the AliPlayer to
 * play it. init creates the player and runs loadDetail and then addVideoHeat in one coroutine;
 * loadDetail prepares sources on Dispatchers.IO, posts detailLoaded, shows content and then asks
 * for recommendations. Every method reads and writes the shared DetailState, and the LiveData
 * fields report index changes to observers. playVideo does nothing until prepareSources has filled
 * vodUrls and sections, and it needs a non-null player.
 */
package cc.solmedor.www.modules.videodetail.vm

import android.content.Context
import network.ApiClient
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import cc.solmedor.www.lib.base.BaseViewModel
import cc.solmedor.www.model.videodetail.ParseModel
import cc.solmedor.www.model.videodetailnormal.SectionGroup
import cc.solmedor.www.model.videodetailnormal.SectionSource
import cc.solmedor.www.model.videodetailnormal.VideoRateModel
import cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel
import cc.solmedor.www.model.videodetailnormal.VodUrlWithPlayer
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.blankj.utilcode.util.LogUtils
import detail.DetailState
import app.history.sync.HistoryHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parse.ParseApi
import playback.PlayerListener
import network.RequestRunner
import stringutils.StringUtils
import urlutil.UrlUtils

class VideoDetailVm : BaseViewModel() {

    /**
     * Created in init and set to null by clearPlayer; playVideo and changeRate skip the player
     * when it is null.
     */
    var player: AliPlayer? = null
        private set
    /**
     * Set through setListener; each callback is skipped while it is null.
     */
    private var listener: PlayerListener? = null

    /**
     * Mutable detail and selection state that every method in this class reads or updates in
     * place.
     */
    var state = DetailState()
        private set

    /**
     * Posted true only after prepareSources has filled vodUrls, sections and groups.
     */
    val detailLoaded = MutableLiveData<Boolean>()
    val sectionIndex = MutableLiveData<Int>()
    /**
     * Receives the zero-based first episode index of a group picked by changeGroup, not the
     * group's index.
     */
    val groupStart = MutableLiveData<Int>()
    /**
     * Posted only when a section change moves the selection into a different group.
     */
    val groupIndex = MutableLiveData<Int>()
    val recommendList = MutableLiveData<List<VideoRecommendDataModel>>()
    val rateIndex = MutableLiveData<Int>()
    val vodIndex = MutableLiveData<Int>()

    /**
     * addVideoHeat starts only after loadDetail returns, and it also runs when loadDetail stopped
     * early on an error.
     */
    fun init(context: Context) {
        activityViewModel.showLoading.value = null
        player = AliPlayerFactory.createAliPlayer(context)
        viewModelScope.launch {
            loadDetail()
            addVideoHeat()
        }
    }

    private suspend fun loadDetail() {
        val data = mutableMapOf<String, String>()
        data["id"] = state.vodId.toString()
        val res = RequestRunner.request {
            ApiClient.apiService().getVideoDetail(data)
        }
        // A failed request shows the error state, and recommendations are never requested.
        if (!res.isSuccess()) {
            activityViewModel.showError.value = null
            return
        }
        // A successful response with null data shows the error, as a failed one does.
        state.vodDetail = res.data ?: return activityViewModel.showError.setValue(null)
        // Sources are prepared off the main thread on Dispatchers.IO. detailLoaded is
        // posted only after this finishes, so observers see a populated state.
        withContext(Dispatchers.IO) {
            prepareSources()
        }
        detailLoaded.postValue(true)
        activityViewModel.showContent.value = null
        initRecommendData()
    }

    /**
     * Uses the loaded detail's type_id and vod_id. A failure shows the error state even though
     * content is already shown. Null data leaves recommendList unchanged.
     */
    private suspend fun initRecommendData() {
        val map = mutableMapOf<String, String>()
        map["tid"] = state.vodDetail.vod_info.type_id.toString()
        map["vid"] = state.vodDetail.vod_info.vod_id.toString()
        val resp = RequestRunner.request {
            ApiClient.apiService().getVideoRecommend(map)
        }
        if (!resp.isSuccess()) {
            activityViewModel.showError.value = null
            return
        }
        resp.data?.let { recommendList.postValue(it) }
    }

    /**
     * The response is ignored, so a failure here has no visible effect.
     */
    private suspend fun addVideoHeat() {
        val data = mutableMapOf<String, String>()
        data["id"] = state.vodId.toString()
        RequestRunner.request {
            ApiClient.apiService().addVideoHeat(data)
        }
    }

    /**
     * Copies the player index, section index and seek time from history. The indices may be out of
     * range; prepareSources resets them afterwards.
     */
    private suspend fun initHistoryPlayInfo() {
        val info = HistoryHelper.initLastHistoryInfo(state.vodUrls, state.vodDetail.vod_history, state.vodId)
        state.playerIndex = info.selectPlayerIndex
        state.sectionIndex = info.selectSectionIndex
        state.seekTime = info.historySeekTime
    }

    /**
     * When play_permission is 1, locked and the try-see fields are left as they were. trysee is in
     * minutes: 5 gives 5 * 1000 * 60 = 300000 ms. A trysee of 0 with try-see permission leaves
     * trySeeEnabled false but still unlocks.
     */
    suspend fun prepareSources() {
        val permission = state.vodDetail.permission_info
        if (permission.play_permission != 1) {
            if (permission.trysee_permission == 1) {
                state.trySeeEnabled = permission.trysee > 0
                state.trySeeDuration = permission.trysee * 1000 * 60L
                state.locked = false
            } else {
                state.locked = true
            }
        }
        val vodUrls = state.vodDetail.vod_info.vod_url_with_player
        // Each url holds episodes separated by '#', with name and URL split by '$'. "A$x#B$y"
        // gives sections A (url x, index 0) and B (url y, index 1). An entry without '$' keeps
        // only its name. Entries with an empty url get neither source nor index.
        vodUrls.forEachIndexed { index, vodUrlWithPlayer ->
            if (!StringUtils.isEmpty(vodUrlWithPlayer.url)) {
                val sections = mutableListOf<SectionSource>()
                vodUrlWithPlayer.url.split("#").forEachIndexed { sourceIndex, sourceStr ->
                    val parts = sourceStr.split("$")
                    val source = SectionSource()
                    if (parts.isNotEmpty()) {
                        source.name = parts[0]
                        if (parts.size > 1) {
                            source.url = parts[1]
                        }
                    }
                    source.index = sourceIndex
                    sections.add(source)
                }
                vodUrlWithPlayer.source = sections
                vodUrlWithPlayer.index = index
            }
        }
        state.vodUrls = vodUrls
        // Must run after state.vodUrls is assigned, because the history lookup reads it.
        initHistoryPlayInfo()
        if (state.vodUrls.isNotEmpty()) {
            try {
                // A player index past the end is reset to 0. Any exception during the lookup is
                // logged and the code goes on.
                if (state.playerIndex > state.vodUrls.size - 1) state.playerIndex = 0
                state.playerCode = state.vodUrls[state.playerIndex].code
                state.playerName = state.vodUrls[state.playerIndex].name
            } catch (e: Exception) {
                LogUtils.e("initPlayerCode exception：${e.message}")
            }
        }
        if (state.vodUrls.isNotEmpty()) {
            try {
                // buildSectionGroups reads state.sections, so the sections must be set before the
                // groups are built.
                state.sections = state.vodUrls[state.playerIndex].source
                // An out-of-range section index is reset to 0 before the name lookup. An empty
                // section list leaves the name empty.
                if (state.sectionIndex > state.sections.size - 1) state.sectionIndex = 0
                state.sectionName = state.sections.getOrNull(state.sectionIndex)?.name.orEmpty()
                state.groups = buildSectionGroups()
                // With no groups (ten sections or fewer), groupIndex keeps its previous value.
                state.groups.firstOrNull { state.sectionIndex in it.startVodIndex..it.endVodIndex }
                    ?.let { state.groupIndex = it.index }
            } catch (e: Exception) {
                LogUtils.e("initSectionList exception：${e.message}")
            }
        }
    }

    /**
     * Callers treat true as "do not play". The listener gets an empty tip text.
     */
    fun handleLocked(): Boolean {
        if (state.locked) {
            listener?.showTip("")
            return true
        }
        return false
    }

    // Splits the sections into at most 6 groups labelled by their episode range
    fun buildSectionGroups(): List<SectionGroup> {
        // groupCount stays 1 up to 10 sections. Otherwise it is the smallest count whose count *
        // 10 reaches the size, capped at 6. For 25 sections: count 3 and groupSize ceil(25/3) = 9,
        // giving slices [0,9), [9,18) and [18,25).
        var groupCount = 1
        if (state.sections.size > 10) {
            while (groupCount < 6 && groupCount * 10 < state.sections.size) {
                groupCount++
            }
        }
        // Rounds the size up so that groupCount groups cover every section. For 100 sections: 6
        // groups of 17, and the last holds 15.
        var groupSize = state.sections.size / groupCount
        if (state.sections.size % groupCount > 0) {
            groupSize++
        }
        val sectionGroups = mutableListOf<List<SectionSource>>()
        for (j in 0 until groupCount) {
            // The end index (exclusive) is capped at the list's size, so the last group ends with
            // the final episode.
            var end = j * groupSize + groupSize
            if (end >= state.sections.size) {
                end = state.sections.size
            }
            sectionGroups.add(state.sections.subList(j * groupSize, end))
        }
        // A single slice, including the empty list, yields no groups at all.
        if (sectionGroups.size == 1) {
            return mutableListOf()
        }
        val groups = mutableListOf<SectionGroup>()
        sectionGroups.forEachIndexed { index, sectionList ->
            val start = if (index == sectionGroups.size - 1) {
                sectionGroups[index - 1].size * index + 1
            } else {
                sectionList.size * index + 1
            }
            var end = if (index == sectionGroups.size - 1) {
                state.sections.size
            } else {
                sectionList.size * (index + 1)
            }
            var startStr = start.toString()
            var endStr = end.toString()
            // Numbers below 10 are zero-padded, so 1 and 9 become "01-09".
            if (start < 10) startStr = "0$start"
            if (end < 10) endStr = "0$end"
            // Stores zero-based inclusive bounds: "10-18" becomes 9..17.
            groups.add(SectionGroup(index, start - 1, end - 1, "$startStr-$endStr"))
        }
        return groups
    }

    /**
     * Stops playback, notifies the listener and replaces parseResult with a fresh ParseModel. It
     * then starts playing again unless the content is locked. It returns at once when there is no
     * player.
     */
    fun release() {
        val p = player ?: return
        p.stop()
        listener?.onStopped()
        state.parseResult = ParseModel()
        if (handleLocked()) return
        playVideo()
    }

    /**
     * Does nothing on the last section.
     */
    fun selectNextSection() {
        if (state.sectionIndex != state.sections.size - 1) {
            changeSection(state.sections[state.sectionIndex + 1])
        }
    }

    fun playVideo() {
        // The indices are read when the coroutine runs, so they reflect the selection at that
        // moment.
        if (state.vodUrls.isEmpty() || state.sections.isEmpty()) return
        viewModelScope.launch {
            val vodUrl = state.vodUrls[state.playerIndex]
            val section = state.sections[state.sectionIndex]

            val parseResult = withContext(Dispatchers.IO) {
                val rawUrl = section.url
                // Passes the last used parse API index to the resolver, so a retry can continue
                // from it. release resets it.
                val apiIndex = state.parseResult.lastParseApiIndex

                // The player's parse APIs and extra parse APIs are joined with a newline and
                // trimmed. If both are empty, the raw section URL is played unparsed.
                var parseApiList = if (StringUtils.isEmpty(vodUrl.parse_api)) "" else vodUrl.parse_api
                if (!StringUtils.isEmpty(vodUrl.extra_parse_api)) {
                    parseApiList = "$parseApiList\n${vodUrl.extra_parse_api}"
                }
                parseApiList = parseApiList.trim()

                if (StringUtils.isEmpty(parseApiList)) {
                    return@withContext ParseModel(rawUrl)
                }

                val exportSites = vodUrl.link_features
                val excludeUrl = vodUrl.un_link_features
                val subtitleMark = vodUrl.subtitle_field

                // If the raw URL contains any non-empty comma entry of un_link_features, it always
                // goes to the resolver. Otherwise a match with link_features plays it directly.
                val isExcluded = !StringUtils.isEmpty(excludeUrl) &&
                    excludeUrl.split(",").filter { !StringUtils.isEmpty(it) }.any { rawUrl.contains(it) }
                if (!isExcluded && !StringUtils.isEmpty(exportSites)) {
                    val matchesExport = exportSites.split(",").filter { !StringUtils.isEmpty(it) }.any { rawUrl.contains(it) }
                    if (matchesExport) {
                        return@withContext ParseModel(rawUrl)
                    }
                }

                ParseApi.resolve(parseApiList, rawUrl, apiIndex, subtitleMark)
            }

            // The subtitle URL is normalized only when it is present; otherwise the empty value is
            // passed through.
            val playUrl = UrlUtils.normalizeUrl(parseResult.url)
            val subTitleUrl = if (!StringUtils.isEmpty(parseResult.subTitleUrl)) {
                UrlUtils.normalizeUrl(parseResult.subTitleUrl)
            } else parseResult.subTitleUrl
            // Stored before the header choice below, which reads its url and isParseUrl flag.
            state.parseResult = parseResult

            // Resolve headers
            val defaultUserAgent = vodUrl.user_agent
            val defaultHeaders = vodUrl.headers
            val parseUrlHost = state.parseResult.url
            val isParseUrl = state.parseResult.isParseUrl

            val finalHeaders = mutableMapOf<String, String?>()
            // The player's default headers and user agent, or empty strings when they are missing.
            if (StringUtils.isEmpty(defaultHeaders)) finalHeaders["headers"] = "" else finalHeaders["headers"] = defaultHeaders!!
            if (StringUtils.isEmpty(defaultUserAgent)) finalHeaders["user_agent"] = "" else finalHeaders["user_agent"] = defaultUserAgent!!

            // For parsed URLs with parse_after_config_enable set and not "0", the post-parse
            // headers and user agent replace the defaults. This happens unconditionally when no
            // features are given, otherwise only when the parsed URL contains one of them.
            if (isParseUrl) {
                val enableCustom = vodUrl.parse_after_config_enable
                if (!StringUtils.isEmpty(enableCustom) && enableCustom != "0") {
                    val parseFeatures = vodUrl.parse_after_config_features
                    if (!StringUtils.isEmpty(parseFeatures)) {
                        val features = parseFeatures.split(",").filter { !StringUtils.isEmpty(it) }
                        var matched = features.isNotEmpty()
                        matched = matched && features.any { parseUrlHost.contains(it) }
                        if (matched) {
                            finalHeaders["headers"] = vodUrl.parse_after_config_headers
                            finalHeaders["user_agent"] = vodUrl.parse_after_config_user_agent
                        }
                    } else {
                        finalHeaders["headers"] = vodUrl.parse_after_config_headers
                        finalHeaders["user_agent"] = vodUrl.parse_after_config_user_agent
                    }
                }
            }

            val userAgent = finalHeaders["user_agent"]
            val headerStr = finalHeaders["headers"]
            // Looping is on only for the last episode.
            val loop = state.sections.size - 1 == state.sectionIndex

            // The player may have been cleared while parsing ran; the coroutine then ends without
            // playing.
            val p = player ?: return@launch
            val config = p.config
            config.mClearFrameWhenStop = true
            config.mNetworkRetryCount = 2
            // Timeout is in milliseconds: 15 s, with 2 network retries.
            config.mNetworkTimeout = 15000
            config.mUserAgent = userAgent

            // Each line of the header string becomes one custom header entry.
            val headerArray = if (StringUtils.isEmpty(headerStr)) arrayOf<String>() else headerStr!!.split("\n").toTypedArray()
            config.setCustomHeaders(headerArray)

            if (!StringUtils.isEmpty(subTitleUrl)) {
                p.addExtSubtitle(subTitleUrl)
            }
            p.setLoop(loop)
            p.setConfig(config)

            val urlSource = UrlSource()
            urlSource.setUri(playUrl)
            p.setDataSource(urlSource)
            player?.prepare()
        }
    }

    /**
     * Only notifies the listener; the player itself is not touched here.
     */
    fun pausePlayer() {
        listener?.onPaused()
    }

    /**
     * Drops the reference only, without stopping the player. Later playVideo calls then end before
     * configuring anything.
     */
    fun clearPlayer(player: AliPlayer?) {
        this.player = null
    }

    fun setListener(listener: PlayerListener?) {
        this.listener = listener
    }

    /**
     * Converts seconds to milliseconds: 90 becomes 90000.
     */
    fun setPlayPosition(position: Long) {
        listener?.onPositionChanged(position * 1000)
    }

    /**
     * Selecting the current player does nothing. The episode index is kept if it fits the new list
     * and otherwise becomes 0. The groups are rebuilt from the new sections, but groupIndex is not
     * posted here.
     */
    fun changePlayer(vodUrlWithPlayer: VodUrlWithPlayer) {
        if (state.playerIndex == vodUrlWithPlayer.index) return
        state.playerIndex = vodUrlWithPlayer.index
        state.playerCode = vodUrlWithPlayer.code
        state.playerName = vodUrlWithPlayer.name
        state.sections = state.vodUrls[state.playerIndex].source
        if (state.sections.size <= state.sectionIndex) {
            state.sectionIndex = 0
        }
        state.sectionName = state.sections.getOrNull(state.sectionIndex)?.name.orEmpty()
        state.groups = buildSectionGroups()
        state.groups.firstOrNull { state.sectionIndex in it.startVodIndex..it.endVodIndex }
            ?.let { group -> if (group.index != state.groupIndex) state.groupIndex = group.index }
        viewModelScope.launch { vodIndex.postValue(vodUrlWithPlayer.index) }
    }

    /**
     * Repeating the current rate does nothing. The speed is applied to the player before the new
     * index is posted.
     */
    fun changeRate(videoRateModel: VideoRateModel) {
        if (state.rateIndex == videoRateModel.index) return
        state.rateIndex = videoRateModel.index
        player?.setSpeed(videoRateModel.value)
        rateIndex.postValue(videoRateModel.index)
    }

    /**
     * Resets seekTime so the new episode starts from the beginning. The group is synced before the
     * section index is posted. item.index must be valid in the current sections.
     */
    fun changeSection(item: SectionSource) {
        if (item.index == state.sectionIndex) return
        state.sectionIndex = item.index
        state.sectionName = item.name
        state.seekTime = 0
        viewModelScope.launch {
            syncGroupBySection(state.sections[item.index])
            sectionIndex.postValue(item.index)
        }
    }

    /**
     * Changes only the group selection; the episode and playback are not touched.
     */
    fun changeGroup(sectionGroup: SectionGroup) {
        if (state.groupIndex == sectionGroup.index) return
        state.groupIndex = sectionGroup.index
        groupStart.postValue(sectionGroup.startVodIndex)
    }

    /**
     * Nothing is posted when no group contains the section or when the group is unchanged.
     */
    fun syncGroupBySection(sectionSource: SectionSource) {
        state.groups.firstOrNull { sectionSource.index in it.startVodIndex..it.endVodIndex }
            ?.let { group ->
                if (group.index != state.groupIndex) {
                    state.groupIndex = group.index
                    groupIndex.postValue(group.index)
                }
            }
    }
}
