package com.ixlavel.trust.home.launch;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.home.launch.welcome.WelcomeRequest;
import com.ixlavel.trust.home.launch.welcome.model.WelcomeItem;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.page.BizViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LaunchViewModel extends BizViewModel {

    private static final String CACHE_KEY_LAUNCH = "cache_key_launch_page_data";

    private WelcomeRequest repository = new WelcomeRequest();

    MutableLiveData<WelcomeItem> launchPage = new MutableLiveData<>();

    private void fetchLaunchPage() {
        repository.loadWelcome(new NoViewBizCallback<WelcomeItem>(){
            @Override
            protected void onSuccess(@Nullable WelcomeItem data) {
                CacheManager.primaryCache.put(CACHE_KEY_LAUNCH, data);
            }
        });
    }

    boolean isWithinPeriod(String startPeriod, String endPeriod) {

        boolean isOk = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Beijing"));
        try {
            Date now = new Date();
            Date start = dateFormat.parse(startPeriod);
            Date end = dateFormat.parse(endPeriod);
            if (now.after(start) && now.before(end)) {
                isOk = true;
            }
        } catch (Exception e) {

        }
        return isOk;
    }

    @Override
    protected void onInit() {

    }

    void restoreCachedPage() {
        WelcomeItem item = CacheManager.primaryCache.getTyped(CACHE_KEY_LAUNCH, WelcomeItem.class);
        launchPage.p(item);

        fetchLaunchPage();
    }

    @Override
    public void refresh() {

    }
}
