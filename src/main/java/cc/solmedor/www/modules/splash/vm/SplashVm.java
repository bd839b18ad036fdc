/*
 * loadSplash records the start time and posts a SplashModel whose type says whether a downloaded
 * splash image file exists. It then launches LoadSplashCoroutine in the view-model scope. The
 * activity observes splashLiveData and readyLiveData, and the start time, duration and advert are
 * exposed through getters and setAdvert.
 */
package cc.solmedor.www.modules.splash.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import cc.solmedor.www.lib.base.BaseViewModel;
import cc.solmedor.www.model.common.AdvertModel;
import cc.solmedor.www.model.splash.SplashModel;

import app.helper.DownloadHelper;

public final class SplashVm extends BaseViewModel {
    /**
     * The remote name doubles as the splash type, which SplashActivity compares to choose the
     * cached file over the packaged placeholder.
     */
    private final String remoteCacheDirName = "remote_cache";
    private final String packageImageDirName = "package_img";

    private final MutableLiveData<SplashModel> splashLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> readyLiveData = new MutableLiveData<>();

    private final int duration = 2000;
    private long startTime;

    /**
     * Stays null until setAdvert is called.
     */
    private AdvertModel advert;

    public final void loadSplash() {
        startTime = System.currentTimeMillis();
        var imageFile = DownloadHelper.INSTANCE.getSplashImageFile();

        // postValue may be called from any thread, and observers receive the value later on the
        // main thread.
        if (imageFile.exists()) {
            splashLiveData.postValue(new SplashModel(remoteCacheDirName));
        } else {
            splashLiveData.postValue(new SplashModel(packageImageDirName));
        }

        // Runs in viewModelScope, so it is cancelled when the view model is cleared.
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadSplashCoroutine(this, null));
    }

    public final AdvertModel getAdvertModel() {
        return advert;
    }

    public final MutableLiveData<Boolean> getReadyLiveData() {
        return readyLiveData;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final int getDuration() {
        return duration;
    }

    public final MutableLiveData<SplashModel> getSplashLiveData() {
        return splashLiveData;
    }

    public final String getRemoteCacheDirName() {
        return remoteCacheDirName;
    }

    public final void setAdvert(AdvertModel advertModel) {
        advert = advertModel;
    }
}
