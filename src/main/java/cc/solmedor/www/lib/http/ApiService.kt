/*
 * Retrofit interface for the app's server calls. Each is a suspend function that answers the
 * server's BaseResponse wrapper around its data. Form posts send their fields url-encoded, and
 * list and detail queries take a map of query parameters. The offline history sync sends its
 * request object as the body.
 */
package cc.solmedor.www.lib.http

import cc.solmedor.www.model.common.AdvertModel
import cc.solmedor.www.model.common.AppConfigModel
import cc.solmedor.www.model.common.BaseResponse
import cc.solmedor.www.model.common.LoginModel
import cc.solmedor.www.model.history.HistoryEntity
import cc.solmedor.www.model.videodetail.SyncOfflineHistoryRequest
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The app's server API; every path is relative to the base URL's API root.
 */
interface ApiService {
    /**
     * data is null by default in BaseResponse, so a response without it parses with data null even
     * when isSuccess() is true.
     */
    @GET("app_config")
    suspend fun getAppConfig(): BaseResponse<AppConfigModel>

    @GET("start_advert")
    suspend fun getStartAdvert(): BaseResponse<AdvertModel>

    @FormUrlEncoded
    @POST("login")
    suspend fun login(@Field("user_name") account: String, @Field("password") password: String): BaseResponse<LoginModel>

    /**
     * All three fields are non-null Strings, so each is always sent; an empty string goes as an
     * empty value.
     */
    @FormUrlEncoded
    @POST("register")
    suspend fun register(
        @Field("user_name") account: String,
        @Field("password") password: String,
        @Field("active_code") activeCode: String,
    ): BaseResponse<Any>

    /**
     * Each map entry becomes one query parameter; the same pattern serves the detail, recommend,
     * collect-list and category calls.
     */
    @GET("history_list")
    suspend fun getHistoryList(@QueryMap params: Map<String, String>): BaseResponse<List<HistoryEntity>>

    @FormUrlEncoded
    @POST("history_remove")
    suspend fun removeHistory(@FieldMap params: Map<String, String>): BaseResponse<Any>

    /**
     * This call is not form-encoded: the request, with its history rows and token, goes as the
     * body through the Retrofit instance's converter.
     */
    @POST("history_sync")
    suspend fun syncOfflineHistory(@Body request: SyncOfflineHistoryRequest): BaseResponse<Any>

    @FormUrlEncoded
    @POST("collect")
    suspend fun collect(@FieldMap params: MutableMap<String, String>): BaseResponse<Any>

    /**
     * Posts with no parameters and no body.
     */
    @POST("logout")
    suspend fun logout(): BaseResponse<Any>

    // ---- main screen: navigation tabs, recommend rows, version, notice ----
    @GET("nav")
    suspend fun getNavList(): BaseResponse<List<cc.solmedor.www.model.historycollection.NavModel>>

    @GET("recommend")
    suspend fun getRecommend(): BaseResponse<cc.solmedor.www.model.recommend.RecommendModel>

    @GET("version")
    suspend fun getVersion(): BaseResponse<cc.solmedor.www.model.upgrade.VersionModel>

    @GET("top_notice")
    suspend fun getTopNotice(): BaseResponse<cc.solmedor.www.model.notice.NoticeModel>

    // ---- search ----
    @GET("search_hot")
    suspend fun getSearchHotHistory(): BaseResponse<cc.solmedor.www.model.hothistory.SearchHistoryAndHotModel>

    @GET("search")
    suspend fun search(
        @retrofit2.http.Query("wd") keyword: String,
    ): BaseResponse<List<cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel>>

    // ---- video detail and its player ----
    @GET("video_detail")
    suspend fun getVideoDetail(@QueryMap params: Map<String, String>): BaseResponse<cc.solmedor.www.model.videodetailnormal.VideoDetailModel>

    @GET("video_recommend")
    suspend fun getVideoRecommend(@QueryMap params: Map<String, String>): BaseResponse<List<cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel>>

    @FormUrlEncoded
    @POST("video_heat_add")
    suspend fun addVideoHeat(@FieldMap params: Map<String, String>): BaseResponse<Any>

    @FormUrlEncoded
    @POST("collect_cancel")
    suspend fun cancelCollect(@FieldMap params: Map<String, String>): BaseResponse<Any>

    @FormUrlEncoded
    @POST("history_save")
    suspend fun saveHistory(@FieldMap params: Map<String, String>): BaseResponse<Any>

    // ---- history and collection lists, category (type) pages ----
    @GET("collect_list")
    suspend fun getCollectList(@QueryMap params: Map<String, String>): BaseResponse<List<cc.solmedor.www.model.videodetailnormal.VideoRecommendDataModel>>

    /**
     * Answers a list of filter groups, each with a key, a name and its values.
     */
    @GET("type_filter")
    suspend fun getTypeFilter(@QueryMap params: Map<String, String>): BaseResponse<List<cc.solmedor.www.model.type.TypeFilterHeaderColumnModel>>

    /**
     * Answers one page of videos together with the page count.
     */
    @GET("type_video_list")
    suspend fun getTypeVideoList(@QueryMap params: Map<String, String>): BaseResponse<cc.solmedor.www.model.type.TypeVideoListModel>
}
