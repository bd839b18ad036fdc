/*
 * Fetches the app configuration, keeps the latest result in memory and syncs the local splash
 * image with it. The flag getters read whatever config was stored last, which is the empty default
 * until a refresh succeeds.
 */
package app.helper

import network.ApiClient
import cc.solmedor.www.model.common.AppConfigModel
import network.RequestRunner
import stringutils.StringUtils

/**
 * 刷新业务配置
 */
object BusinessConfigHelper {

    /**
     * 应用配置信息
     */
    var appConfig :AppConfigModel = AppConfigModel()
        private set

    suspend fun refreshAppConfig(){
        val response = RequestRunner.request {
            ApiClient.apiService().getAppConfig()
        }

        // A response without data returns early, so the previous config and the splash file stay
        // as they were.
        val model = response.data ?: return
        appConfig = model

        if(StringUtils.isEmpty(model.img_config.splash_img)){
            if(DownloadHelper.getSplashImageFile().exists()){
                DownloadHelper.getSplashImageFile().delete()
            }
        }else{
            DownloadHelper.downloadSplashImage(model.img_config.splash_img)
        }

    }

    /**
     * 聊天记录页 显示还是隐藏
     */
    fun isHistoryEnabled(): Boolean = appConfig.history_config.type == "1"

    /**
     * 系统是否开启激活注册接口功能
     */
    fun isActiveRegEnabled(): Boolean = appConfig.reg_config.active_reg_status == "1"
}
