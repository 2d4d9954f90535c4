/*
 * Trampoline for external links: it wraps the incoming data URI in LaunchActivity's notification
 * intent and then finishes. When the app is not in the foreground, it also asks for the home tab
 * to open first.
 */
package com.ixlavel.trust.home.launch;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.syvilor.common.util.lifecycle.AppForegroundStateManager;

/**
 * 唤起跳转，作为跳板，传递数据
 */
public class SchemeActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String uri = getIntent().getData() != null ? getIntent().getData().toString() : null;

        // Passing the application context makes getNotificationEnterIntent add
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = LaunchActivity.getNotificationEnterIntent(getApplicationContext(), uri, !AppForegroundStateManager.getInstance().isInForeground());

        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        startActivity(intent);

        finish();
    }

}
