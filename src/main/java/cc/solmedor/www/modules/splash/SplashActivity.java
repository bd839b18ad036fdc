package cc.solmedor.www.modules.splash;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import base.ContentLayout;

import binding.ActivitySplashBinding;

import cc.solmedor.www.R;
import cc.solmedor.www.modules.main.MainActivity;
import cc.solmedor.www.modules.splash.vm.SplashVm;

import app.helper.DownloadHelper;

import image.ImageLoader;

/**
 * Shows the splash image, then opens the main screen once the view model signals it is ready.
 */
public final class SplashActivity extends SplashBaseActivity<SplashVm, ActivitySplashBinding> {
    public static final int DEFAULT_SPLASH_MODE = 0;

    @Override
    protected ContentLayout getLayout() {
        return new ContentLayout(R.layout.activity_splash);
    }

    @Override
    public void initView() {
        getViewModel().loadSplash();
        // A cached file is used only when the type equals the remote cache name; any other type
        // falls back to the bundled placeholder.
        getViewModel().getSplashLiveData().observe(this, it -> {
            if (Objects.equals(it.getSplashType(), getViewModel().getRemoteCacheDirName())) {
                var file = DownloadHelper.INSTANCE.getSplashImageFile();
                ImageLoader.loadFile(getBind().splashImg, file, null, null, null, 28);
            } else {
                getBind().splashImg.setBackgroundResource(R.drawable.img_placeholder_splash);
            }
            // Made visible in both branches, so the view appears only after its content has been
            // chosen.
            getBind().splashImg.setVisibility(View.VISIBLE);
        });

        // The emitted value is ignored; any emission moves on to the main screen and finishes this
        // one so back cannot return here.
        getViewModel().getReadyLiveData().observe(this, it -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
