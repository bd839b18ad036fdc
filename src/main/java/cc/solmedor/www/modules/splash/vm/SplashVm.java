package cc.solmedor.www.modules.splash.vm;

import androidx.lifecycle.o_2;
import androidx.lifecycle.v;

import cc.solmedor.www.lib.base.BaseViewModel;
import cc.solmedor.www.model.common.AdvertModel;
import cc.solmedor.www.model.splash.SplashModel;

import app.helper.DownloadHelper;

/**
 * Chooses the splash image source and starts the background load that decides when the splash
 * ends.
 */
public final class SplashVm extends BaseViewModel {
    /**
     * This exact value is compared by the activity to decide whether to load the downloaded image
     * file.
     */
    private final String remoteCacheDirName = "remote_cache";
    private final String packageImageDirName = "package_img";

    private final v<SplashModel> splashLiveData = new v<>();
    private final v<Boolean> readyLiveData = new v<>();

    /**
     * Milliseconds; exposed together with startTime so the wait can be measured from when
     * loadSplash began.
     */
    private final int duration = 2000;
    private long startTime;

    private AdvertModel advert;

    public final void loadSplash() {
        // Recorded before anything else so the elapsed time also covers the file check and the
        // launch.
        startTime = System.currentTimeMillis();
        var imageFile = DownloadHelper.INSTANCE.getSplashImageFile();

        // Only an existing downloaded file selects the remote source; otherwise the packaged image
        // is used.
        if (imageFile.exists()) {
            splashLiveData.j(new SplashModel(remoteCacheDirName));
        } else {
            splashLiveData.j(new SplashModel(packageImageDirName));
        }

        // Runs in the view model's scope, so it is cancelled along with the view model.
        kotlinx.coroutines.a_2.f(o_2.b(this), null, 0, new LoadSplashCoroutine(this, null), 3, null);
    }

    public final AdvertModel getAdvert() {
        return advert;
    }

    public final v<Boolean> getReadyLiveData() {
        return readyLiveData;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final int getDuration() {
        return duration;
    }

    public final v<SplashModel> getSplashLiveData() {
        return splashLiveData;
    }

    public final String getRemoteCacheDirName() {
        return remoteCacheDirName;
    }

    public final void setAdvert(AdvertModel advertModel) {
        advert = advertModel;
    }
}
