/*
 * Shows a start-up advert parsed from the "advert" intent extra with an on-screen countdown, then
 * opens MainActivity and finishes. setupViews parses the JSON, loads the image and starts a
 * CountDownTimer ticking each second. Each tick shows and decrements remainingSeconds, and
 * reaching zero or the timer finishing calls navigateToMain. Keys either skip to the main screen
 * or pause the timer and open the advert through ApiClient. onResume restarts the countdown on
 * return, and countDownTimer is shared by all these paths.
 */
package cc.solmedor.www.modules.start;

import com.google.gson.Gson;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;

import network.ApiClient;

import base.LayoutConfig;

import binding.ActivityStartAdvertBinding;

import cc.solmedor.www.R;
import cc.solmedor.www.model.common.AdvertModel;
import cc.solmedor.www.modules.main.MainActivity;
import cc.solmedor.www.modules.start.vm.StartAdvertVm;

import image.ImageLoader;

public final class StartAdvertActivity extends StartAdvertBaseActivity<StartAdvertVm, ActivityStartAdvertBinding> {
    private CountDownTimer countDownTimer;
    private int remainingSeconds = 5;
    /**
     * Set when the advert is opened, so onResume knows to restart the countdown.
     */
    private boolean returnedFromAd = false;
    public AdvertModel advertModel;

    @Override
    protected LayoutConfig createLayoutConfig() {
        return new LayoutConfig(R.layout.activity_start_advert);
    }

    @Override
    public void setupViews() {
        var advertJson = getIntent().getStringExtra("advert");

        // With no extra there is no advert to show, so the main screen opens at once.
        if (advertJson == null) {
            navigateToMain();
            return;
        }

        // Gson fills the model by field name, and a malformed string throws JsonSyntaxException.
        advertModel = new Gson().fromJson(advertJson, AdvertModel.class);

        ImageLoader.loadUrl(getBinding().img, getAdvertModel().getContent());

        var model = getAdvertModel();

        remainingSeconds = model.getTime();

        // A zero time falls back to 5 seconds, so time 0 gives a 5000 ms timer.
        if (remainingSeconds == 0) {
            remainingSeconds = 5;
        }

        getBinding().countdownText.setText(String.valueOf(remainingSeconds));

        // An earlier timer is cancelled before being replaced, so running setupViews again leaves
        // no old timer ticking.
        var timer = countDownTimer;

        if (timer != null) {
            timer.cancel();
        }

        countDownTimer = null;

        countDownTimer = new CountDownTimer(remainingSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example with 3 seconds: the ticks show 3, 2 and 1 while remainingSeconds falls
                // to 0, and then the next tick or onFinish navigates.
                if (remainingSeconds == 0) {
                    navigateToMain();
                    return;
                }

                getBinding().countdownText.setText(String.valueOf(remainingSeconds));
                remainingSeconds--;
            }

            @Override
            public void onFinish() {
                navigateToMain();
            }
        }.start();
    }

    /**
     * Cancelling first stops any later tick or onFinish from starting MainActivity a second time.
     */
    public final void navigateToMain() {
        var timer = countDownTimer;

        if (timer != null) {
            timer.cancel();
        }

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Throws if called before setupViews has parsed the extra, for example when the extra was
     * missing.
     */
    public final AdvertModel getAdvertModel() {
        var model = advertModel;

        if (model != null) {
            return model;
        } else {
            throw new IllegalStateException("lateinit property advertModel has not been initialized");
        }
    }

    /**
     * Cancelling stops a pending tick from navigating after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        var timer = countDownTimer;

        if (timer != null) {
            timer.cancel();
        }

        countDownTimer = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and right skip to the main screen; enter and centre open the advert.
        boolean openAdvert = keyCode == KeyEvent.KEYCODE_ENTER;

        // Any other key goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    openAdvert = true;
                    break;
            }
        }

        // Reached for every key other than enter, centre, back and right.
        if (!openAdvert) {
            return super.onKeyDown(keyCode, event);
        }

        // The timer is cancelled but remainingSeconds is kept, so the count resumes from the same
        // value.
        returnedFromAd = true;
        var timer = countDownTimer;

        if (timer != null) {
            timer.cancel();
        }

        ApiClient.openAdvert(this, getAdvertModel());
        return true;
    }

    @Override
    protected void onResume() {
        // Restart the countdown after coming back from the advert.
        if (returnedFromAd) {
            var timer = this.countDownTimer;

            if (timer != null) {
                // Calling onTick directly shows and decrements the kept value, and if it is
                // already 0 it navigates instead.
                timer.onTick(remainingSeconds * 1000L);
            }

            var timer2 = this.countDownTimer;

            if (timer2 != null) {
                // start() reruns the full duration set in setupViews, while the ticks continue
                // from the kept remainingSeconds.
                timer2.start();
            }

            returnedFromAd = false;
        }

        super.onResume();
    }
}
