package cc.solmedor.www.model.common

data class AppConfigModel(
    val img_config: ImgConfig = ImgConfig(),
    val history_config: HistoryConfig = HistoryConfig(),
    val reg_config: RegConfig = RegConfig(),
) {
    /**
     * The flags are strings: "1" turns a setting on, the default "0" leaves it off.
     */
    data class ImgConfig(val splash_img: String = "")

    /** type "1": history is kept on the device. */
    data class HistoryConfig(val type: String = "0")

    /** active_reg_status "1": registering needs an activation code. */
    data class RegConfig(val active_reg_status: String = "0")
}
