/*
 * Starts an activity for result through a headless fragment added to the given FragmentActivity,
 * and sends the result to a callback chosen by request code instead of the activity's own
 * onActivityResult. Calls from other threads are posted to the main looper first. Because
 * callbacks cannot go into a Bundle, they are parked in a static map while state is saved, keyed
 * by the fragment's hashCode, and taken back in onCreate.
 */
package com.renvonia.common.router;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.collection.ArrayMap;
import androidx.collection.SparseArrayCompat;

public class ActivityResultUtil {
    private static final String FRAGMENT_TAG = "OnActivityResultInnerFragment";

    private static class CallbackRepository {
        /**
         * Entries are added in onSaveInstanceState and removed when a recreated fragment reclaims
         * them or when the activity finishes.
         */
        public static ArrayMap<Integer, SparseArrayCompat<OnActivityResult>> repository = new ArrayMap<>();
    }

    public static <T extends FragmentActivity> void startForResult(final T activity, final Intent intent,
                                                                   final int requestCode,
                                                                   final OnActivityResult<T> callback) {
        // Fragment transactions must run on the main thread; in the posted case this call returns
        // before the activity is started.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new MainHandler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getFragment(activity).startForResult(intent, requestCode, callback);
                }
            });
            return;
        }

        getFragment(activity).startForResult(intent, requestCode, callback);
    }

    private static InnerFragment getFragment(FragmentActivity activity) {
        InnerFragment fragment = (InnerFragment) activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new InnerFragment();
            final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            supportFragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // Runs the add at once, so a later findFragmentByTag finds this fragment instead of
            // adding a second one.
            supportFragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public static class InnerFragment extends Fragment {
        private SparseArrayCompat<OnActivityResult> mCallbacks = new SparseArrayCompat<>(1);
        private Bundle params;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A retained fragment survives configuration changes with mCallbacks still in memory.
            setRetainInstance(true);

            if (savedInstanceState != null) {
                params = savedInstanceState.getBundle("params");
                int callbacksKey = savedInstanceState.getInt("callbacksKey");
                // Removing the entry drops the map's reference once reclaimed; with no entry the
                // fragment keeps its empty callback array.
                SparseArrayCompat<OnActivityResult> temp = CallbackRepository.repository.remove(callbacksKey);
                if (temp != null) {
                    mCallbacks = temp;
                }
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // The same hashCode is used by onDestroy to clear this entry.
            outState.putInt("callbacksKey", this.hashCode());
            CallbackRepository.repository.put(this.hashCode(), mCallbacks);
            if (params != null) {
                outState.putBundle("params", params);
            }
            super.onSaveInstanceState(outState);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (getActivity() != null && getActivity().isFinishing()) {
                // While the activity is not finishing the entry is kept, waiting for the recreated
                // fragment to claim it.
                CallbackRepository.repository.remove(this.hashCode());
            }
        }

        public void startForResult(Intent intent, int requestCode, OnActivityResult callback) {
            // Only the latest launch's extras are kept, so with two launches in flight both
            // results get the second intent's extras.
            params = intent.getExtras();
            if (callback != null) {
                // A second launch with the same request code replaces the first callback; a null
                // callback means the result is dropped.
                mCallbacks.put(requestCode, callback);
            }
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            final OnActivityResult callback = mCallbacks.get(requestCode);
            if (callback != null) {
                // Removed before the call, so each callback fires at most once.
                mCallbacks.remove(requestCode);
                if (null == data) {
                    data = new Intent();
                }
                if (null != params) {
                    // Launch extras are copied over the result, so a result key with the same name
                    // as a launch extra is overwritten.
                    data.putExtras(params);
                }
                callback.onActivityResult(getActivity(), requestCode, resultCode, data);
            }
        }
    }

    private static class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }
    }
}
