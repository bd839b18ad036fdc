package cc.solmedor.www.modules.splash;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import base.LayoutConfig;

import binding.ActivitySplashBinding;

import cc.solmedor.www.R;
import cc.solmedor.www.modules.main.MainActivity;
import cc.solmedor.www.model.splash.SplashModel;
import cc.solmedor.www.modules.splash.vm.SplashVm;

import app.callbacks.CallbackDispatcher;
import app.callbacks.ClickCallbackDispatcher;
import app.helper.DownloadHelper;

import image.ImageLoader;

/**
 * Shows the splash image, then opens the main screen once the view model signals it is ready.
 */
public final class SplashActivity extends SplashBaseActivity<SplashVm, ActivitySplashBinding> {
    @Override
    protected LayoutConfig createLayoutConfig() {
        return new LayoutConfig(R.layout.activity_splash);
    }

    @Override
    public void setupViews() {
        getViewModel().loadSplash();
        // A cached file is used only when the type equals the remote cache name; any other type
        // falls back to the bundled placeholder.
        getViewModel().getSplashLiveData().observe(this, new CallbackDispatcher(this, 5));

        // The emitted value is ignored; any emission moves on, to the start advert when the server
        // gave one, else to the main screen, and finishes this one so back cannot return here.
        getViewModel().getReadyLiveData().observe(this, new ClickCallbackDispatcher(this, 5));
    }

    public static void bindSplashImage(SplashActivity activity, SplashModel it) {
        if (Objects.equals(it.getSplashType(), activity.getViewModel().getRemoteCacheDirName())) {
            var file = DownloadHelper.INSTANCE.getSplashImageFile();
            ImageLoader.loadFile(activity.getBinding().splashImg, file);
        } else {
            activity.getBinding().splashImg.setBackgroundResource(R.drawable.img_placeholder_splash);
        }
        // Made visible in both branches, so the view appears only after its content has been
        // chosen.
        activity.getBinding().splashImg.setVisibility(View.VISIBLE);
    }
}
