/*
 * Shows an upgrade prompt built from a VersionModel, downloads the package through DownloadHelper
 * and hands the file to the system installer. bindViews fills the views, then setupButtons shows
 * either the forced or the optional button set. onActionClick switches to the progress panel and
 * starts the download. Its listener updates the bar, restores the buttons on failure or installs
 * on success. The client reported by onStart is kept so onKey can detect a running download and
 * cancel it.
 */
package app.upgrade

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import download.DownloadListener
import app.base.BaseDialog
import app.dialog.MultiClickListener
import app.helper.DownloadHelper
import util.ToastUtils
import cc.solmedor.www.R
import cc.solmedor.www.model.upgrade.VersionModel
import core.AppContextProvider as AppContext
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils
import okhttp3.OkHttpClient
import java.io.File
import kotlin.system.exitProcess

open class UpgradeDialog(
    val versionModel: VersionModel,
    val hostActivity: FragmentActivity
) : BaseDialog() {

    /**
     * Null until the download listener's onStart hands over the client; onKey treats a non-null
     * value as a download in progress and passes it to DownloadHelper.cancelDownload.
     */
    private var downloadClient: OkHttpClient? = null

    /**
     * Milliseconds of the last back press that showed a warning; starting at -1 makes the first
     * press look far older than 2 seconds, so it only warns.
     */
    private var lastBackPressTime: Long = -1

    lateinit var versionName: TextView
    lateinit var content: TextView
    lateinit var unFocusContainer: LinearLayout
    lateinit var cancelBt: LinearLayout
    lateinit var confirmBt: LinearLayout
    lateinit var forceBtContainer: LinearLayout
    lateinit var forceBt: LinearLayout

    lateinit var processContainer: LinearLayout
    lateinit var progressPresent: TextView
    lateinit var upgradeProcess: ProgressBar
    lateinit var progressSize: TextView
    lateinit var installBtContainer: LinearLayout
    lateinit var installBt: LinearLayout

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun getDialogWidth(): Int {
        return AutoSizeUtils.dp2px(context, 405F)
    }

    override fun getDialogHeight(): Int {
        return AutoSizeUtils.dp2px(context, 365F)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_upgrade
    }

    /**
     * Must run before setupButtons or onActionClick, since both use the lateinit views assigned
     * here.
     */
    @SuppressLint("SetTextI18n")
    override fun bindViews(activity: FragmentActivity, view: View) {

        versionName = view.findViewById(R.id.version_name)
        content = view.findViewById(R.id.content)

        unFocusContainer = view.findViewById(R.id.un_focus_container)
        cancelBt = view.findViewById(R.id.cancel_bt)
        confirmBt = view.findViewById(R.id.confirm_bt)

        forceBtContainer = view.findViewById(R.id.force_bt_container)
        forceBt = view.findViewById(R.id.force_bt)

        processContainer = view.findViewById(R.id.process_container)
        progressPresent = view.findViewById(R.id.progress_present)
        upgradeProcess = view.findViewById(R.id.upgrade_process)
        progressSize = view.findViewById(R.id.progress_size)

        installBtContainer = view.findViewById(R.id.install_bt_container)
        installBt = view.findViewById(R.id.install_bt)

        content.text = versionModel.desc
        versionName.text = "v${versionModel.code}"

        setupButtons()
    }

    /**
     * Returns the dialog to its choice state: progress cleared, every panel hidden, then only the
     * panel for the force flag shown and focused. Also called after a failed download so the user
     * can retry.
     */
    fun setupButtons() {

        upgradeProcess.progress = 0
        progressPresent.text = "0%"
        progressSize.text = ""

        forceBtContainer.visibility = View.GONE
        unFocusContainer.visibility = View.GONE
        processContainer.visibility = View.GONE
        installBtContainer.visibility = View.GONE

        // A force value of 1 offers only the single forced button with no cancel; any other value
        // shows cancel and confirm, with confirm focused.
        if (versionModel.force == 1) {
            forceBtContainer.visibility = View.VISIBLE
            forceBt.requestFocus()
            forceBt.setOnClickListener(MultiClickListener(this, 8))
        } else {
            unFocusContainer.visibility = View.VISIBLE
            confirmBt.requestFocus()
            cancelBt.setOnClickListener {
                dismiss()
            }
            confirmBt.setOnClickListener(MultiClickListener(this, 8))
        }
    }

    // A second back press within 2 seconds exits the app (forced update) or cancels the download
    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {

        // Only the key-down of back is handled; every other key or action returns false and gets
        // default handling.
        if (event!!.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {

            if (versionModel.force == 1 || downloadClient != null) {

                // Integer seconds, so any gap under 2000 ms counts: a press 1999 ms after the last
                // gives 1 and acts, while 2000 ms gives 2 and only warns again.
                val duration = (System.currentTimeMillis() - lastBackPressTime) / 1000

                if (duration < 2) {

                    // exitProcess does not return, so a forced update never reaches the cancel
                    // below.
                    if (versionModel.force == 1) {
                        exitProcess(0)
                    }

                    DownloadHelper.cancelDownload(downloadClient)
                    dismiss()

                } else {

                    val message = if (versionModel.force == 1) {
                        "再按一次退出应用"
                    } else {
                        "再按一次取消更新"
                    }

                    ToastUtils.show(message)
                    lastBackPressTime = System.currentTimeMillis()
                }
            } else {
                // Optional update with no download started: back closes at once.
                dismiss()
            }

            return true
        }

        return false
    }

    private fun installApk() {

        val file = DownloadHelper.getUpgradeApkFile()

        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val uri: Uri

        // From Android N, file URIs may not be shared with other apps, so the file is exposed
        // through FileProvider under an authority equal to the package name, which the manifest's
        // provider must declare.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            uri = FileProvider.getUriForFile(
                hostActivity,
                AppContext.getContext().packageName,
                file
            )
        } else {
            uri = Uri.fromFile(file)
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        hostActivity.startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    fun onActionClick() {

        forceBtContainer.visibility = View.GONE
        unFocusContainer.visibility = View.GONE
        installBtContainer.visibility = View.GONE
        processContainer.visibility = View.VISIBLE

        // Runs in the dialog's own lifecycle scope, not the host activity's.
        lifecycleScope.launch {

            DownloadHelper.downloadUpgrade(
                versionModel.url,
                object : DownloadListener {

                    override fun onStart(client: OkHttpClient) {
                        downloadClient = client
                    }

                    override fun onProgress(
                        downloaded: Long,
                        total: Long,
                        percent: Int
                    ) = hostActivity.runOnUiThread {
                        // Values of 100 or more are clamped so the bar shows exactly 100% and the
                        // text reads total over total; below that, for example at 40, it reads 40%
                        // with the formatted downloaded size over the total.
                        if (percent >= 100) {

                            upgradeProcess.progress = 100
                            progressPresent.text = "100%"
                            val totalSize = ToastUtils.formatSize(total)
                            progressSize.text = "$totalSize / $totalSize"

                        } else {

                            upgradeProcess.progress = percent
                            progressPresent.text = "$percent%"

                            val current = ToastUtils.formatSize(downloaded)
                            val totalSize = ToastUtils.formatSize(total)

                            progressSize.text = "$current / $totalSize"
                        }
                    }

                    // Restores the initial buttons, which also resets the progress bar.
                    override fun onFailure() {
                        ToastUtils.show("下载失败，请重试")
                        setupButtons()
                    }

                    override fun onSuccess() {

                        upgradeProcess.progress = 100
                        progressPresent.text = "100%"

                        ToastUtils.show("下载成功，正在安装")

                        // The installer is launched first; the dialog then keeps a focused install
                        // button so installation can be reopened if the user leaves the installer.
                        installApk()

                        forceBtContainer.visibility = View.GONE
                        unFocusContainer.visibility = View.GONE
                        installBtContainer.visibility = View.VISIBLE
                        processContainer.visibility = View.GONE

                        installBt.setOnClickListener {
                            installApk()
                        }

                        installBt.requestFocus()
                    }
                }
            )
        }
    }
}
