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
    @GET("app_config")
    suspend fun getAppConfig(): BaseResponse<AppConfigModel>

    @GET("start_advert")
    suspend fun getStartAdvert(): BaseResponse<AdvertModel>

    @FormUrlEncoded
    @POST("login")
    suspend fun login(@Field("user_name") account: String, @Field("password") password: String): BaseResponse<LoginModel>

    @FormUrlEncoded
    @POST("register")
    suspend fun register(
        @Field("user_name") account: String,
        @Field("password") password: String,
        @Field("active_code") activeCode: String,
    ): BaseResponse<Any>

    @GET("history_list")
    suspend fun getHistoryList(@QueryMap params: Map<String, String>): BaseResponse<List<HistoryEntity>>

    @FormUrlEncoded
    @POST("history_remove")
    suspend fun removeHistory(@FieldMap params: Map<String, String>): BaseResponse<Any>

    @POST("history_sync")
    suspend fun syncOfflineHistory(@Body request: SyncOfflineHistoryRequest): BaseResponse<Any>

    @FormUrlEncoded
    @POST("collect")
    suspend fun collect(@FieldMap params: MutableMap<String, String>): BaseResponse<Any>

    // ---- main screen: navigation tabs, recommend rows, version, notice ----

    // ---- search ----

    // ---- video detail and its player ----

    // ---- history and collection lists, category (type) pages ----
}
