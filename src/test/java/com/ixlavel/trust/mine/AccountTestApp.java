package com.ixlavel.trust.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.textfield.TextInputLayout;
import com.renvonia.common.panel.PanelDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import standin.server.StandInServer;

/**
 * The account screens (settings, addresses, bank card, real name) on top of MineTestApp: a new
 * user signed in, and what a user does with their dialogs,
 * wheel pickers and inputs.
 */
public final class AccountTestApp {

    public static final String CERT_NO = "110101199001011237";
    public static String phone;

    private AccountTestApp() {
    }

    /**
     * Starts the app's parts, signs in a new user (real-named as the binding leaves an account,
     * when asked) and gives a page to open routes from.
     */
    public static MineTestApp.HostActivity start(boolean realNamed) throws Exception {
        StandInServer server = MineTestApp.boot();
        phone = MineTestApp.newPhone();
        MineTestApp.signUp(phone, "abc12345");
        if (realNamed) {
            JSONObject user = server.state().getJSONObject("users").getJSONObject(phone);
            user.put("realPassed", true);
            user.put("userName", "王小明");
            user.put("certNo", CERT_NO);
        }
        return Robolectric.buildActivity(MineTestApp.HostActivity.class).setup().get();
    }

    /** A user's tap: after the last one (taps are debounced), then what it posts. */
    public static void tap(View view) {
        MineTestApp.later();
        MineTestApp.tap(view);
    }

    /** The dialog fragment the activity shows on top with this text, or null. */
    private static View dialogText(FragmentActivity activity, String text) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment && ((DialogFragment) fragments.get(i)).getDialog() != null) {
                View found = withText(((DialogFragment) fragments.get(i)).getDialog().getWindow().getDecorView(), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean dialogShows(FragmentActivity activity, String text) {
        return dialogText(activity, text) != null;
    }

    /** Taps the text in the activity's dialog, or the row holding it that takes taps. */
    public static void tapInDialog(FragmentActivity activity, String text) {
        MineTestApp.await(() -> dialogShows(activity, text));
        View found = dialogText(activity, text);
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        tap(found);
    }

    /** Picks the item at this position of the list dialog the activity shows on top. */
    public static void chooseInDialog(FragmentActivity activity, int position) {
        MineTestApp.idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        List<ListView> lists = new ArrayList<>();
        collect(((DialogFragment) fragments.get(fragments.size() - 1)).getDialog().getWindow().getDecorView(), ListView.class, lists);
        shadowOf(lists.get(0)).populateItems();
        shadowOf(lists.get(0)).performItemClick(position);
        MineTestApp.idle();
    }

    public static void awaitPicker() {
        MineTestApp.await(() -> ShadowDialog.getLatestDialog() instanceof PanelDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    private static List<NumberPicker> wheels() {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        return wheels;
    }

    public static List<String> wheelTexts(int wheel) {
        return Arrays.asList(wheels().get(wheel).getDisplayedValues());
    }

    /** Turns a wheel of the shown picker to a position, as a user's scroll does. */
    public static void turnWheel(int wheel, int position) {
        NumberPicker picker = wheels().get(wheel);
        int old = picker.getValue();
        picker.setValue(position);
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(picker, "mOnValueChangeListener");
        if (listener != null) {
            listener.onValueChange(picker, old, position);
        }
    }

    public static void tapInPicker(String text) {
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** The hint an input shows, e.g. its error. */
    public static String hint(View input) {
        List<TextInputLayout> layouts = new ArrayList<>();
        collect(input, TextInputLayout.class, layouts);
        return String.valueOf(layouts.get(0).getHint());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The card picture the stand-in knows (its number is read), as a file in the gallery. */
    public static File samplePicture(String name) throws Exception {
        JSONObject seed;
        try (InputStream in = StandInServer.class.getResourceAsStream("paths/MineAccountPaths.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), Base64.getDecoder().decode(
                seed.getJSONObject("files").getJSONObject("bank_card_sample.jpg").getString("base64")));
        return file;
    }

    /** Hands a finished screen's result back (asserting it ended with this code). */
    public static void returnResult(Activity from, Activity finished, int resultCode) {
        MineTestApp.await(finished::isFinishing);
        assertEquals(resultCode, shadowOf(finished).getResultCode());
        MineTestApp.returnResult(from, finished);
    }

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
