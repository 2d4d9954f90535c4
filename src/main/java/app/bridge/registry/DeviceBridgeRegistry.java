/*
 * Registers the device, navigation, storage, tool and web page control calls as BridgeEntry
 * objects, each joining a handler class to a group string and a name string within that group. The
 * constructor fills a single list in a fixed order, and getBridgeEntries returns that same list,
 * so the entries exist as soon as the registry is built and no further call is needed before
 * reading them. Group strings are shared across many entries, so an entry is told apart only by
 * its group and name together.
 */
package app.bridge.registry;

import app.web.common.core.registry.BridgeEntry;
import app.web.common.core.registry.BridgeRegistry;

import com.zallara.ff.base.f.a.system.CheckAppInstalled;
import com.zallara.ff.base.f.a.system.GetDeviceInfo;
import com.zallara.ff.base.f.a.system.GetInstalledApps;
import com.zallara.ff.base.f.a.system.GetNetworkStatus;
import com.zallara.ff.base.f.a.system.GetScreenSize;
import com.zallara.ff.base.f.a.system.GetScreenSizeFull;
import com.zallara.ff.base.f.a.system.ShakeListener;
import com.zallara.ff.base.f.a.system.Vibrate;
import com.zallara.ff.base.f.a.screen.GetScreenSizeBucket;
import com.zallara.ff.base.f.a.navigation.NavigateToPage;
import com.zallara.ff.base.f.a.navigation.NavigateToUrl;
import com.zallara.ff.base.f.a.navigation.OpenExternalUrl;
import com.zallara.ff.base.f.a.cache.GetCacheHandler;
import com.zallara.ff.base.f.a.cache.SetCacheHandler;
import com.zallara.ff.base.f.a.ui.ConfirmDialogHandler;
import com.zallara.ff.base.f.a.ui.CopyTextHandler;
import com.zallara.ff.base.f.a.ui.GetClipboardTextHandler;
import com.zallara.ff.base.f.a.ui.HideLoadingHandler;
import com.zallara.ff.base.f.a.ui.HttpRequestHandler;
import com.zallara.ff.base.f.a.ui.LogHandler;
import com.zallara.ff.base.f.a.ui.OpenAppHandler;
import com.zallara.ff.base.f.a.ui.ShowToastHandler;
import com.zallara.ff.base.f.a.ui.SaveImageHandler;
import com.zallara.ff.base.f.a.ui.ShowDialogHandler;
import com.zallara.ff.base.f.a.ui.ShowLoadingHandler;
import com.zallara.base.web.action.BackPressAction;
import com.zallara.base.web.action.BackVisibleAction;
import com.zallara.base.web.action.CloseActivityAction;
import com.zallara.base.web.action.DragBackAction;
import com.zallara.base.web.action.LoadUrlAction;
import com.zallara.base.web.action.NavigateBackAction;
import com.zallara.base.web.action.NestedScrollAction;
import com.zallara.base.web.action.ReloadAction;
import com.zallara.base.web.action.RightOptionAction;
import com.zallara.base.web.action.ScreenshotAction;
import com.zallara.base.web.action.SetTitleAction;
import com.zallara.base.web.action.HideBackButtonAction;
import com.zallara.base.web.action.TitleMenuAction;

import java.util.ArrayList;
import java.util.List;

public final class DeviceBridgeRegistry implements BridgeRegistry {
    /**
     * Created with the instance and filled only by the constructor; no code here removes or
     * reorders entries.
     */
    private List<BridgeEntry> bridgeEntries = new ArrayList<>();

    /**
     * The section headings are only comments; what separates the entries in data is the group
     * string passed to each BridgeEntry.
     */
    public DeviceBridgeRegistry() {
        // 系统相关
        bridgeEntries.add(new BridgeEntry(GetInstalledApps.class, "device", "apps"));
        // Eight entries share the "device" group, each with a distinct name.
        bridgeEntries.add(new BridgeEntry(GetDeviceInfo.class, "device", "deviceInfo"));
        bridgeEntries.add(new BridgeEntry(ShakeListener.class, "device", "enableshake"));
        bridgeEntries.add(new BridgeEntry(CheckAppInstalled.class, "device", "isInstall"));
        bridgeEntries.add(new BridgeEntry(GetNetworkStatus.class, "device", "networkStatus"));
        bridgeEntries.add(new BridgeEntry(GetScreenSize.class, "device", "statusBarSize"));
        bridgeEntries.add(new BridgeEntry(Vibrate.class, "device", "vibrate"));
        bridgeEntries.add(new BridgeEntry(GetScreenSizeFull.class, "device", "windowSize"));
        // 事件
        bridgeEntries.add(new BridgeEntry(GetScreenSizeBucket.class, "events", "size"));
        // 页面导航
        bridgeEntries.add(new BridgeEntry(NavigateToPage.class, "navigation", "jumpAndClosePage"));
        bridgeEntries.add(new BridgeEntry(NavigateToUrl.class, "navigation", "jumpNativePage"));
        bridgeEntries.add(new BridgeEntry(OpenExternalUrl.class, "navigation", "openURLOutside"));
        // 本地存储
        bridgeEntries.add(new BridgeEntry(GetCacheHandler.class, "storage", "load"));
        // load and save form a pair in the "storage" group, served by two separate handler classes
        // that no other entry here uses.
        bridgeEntries.add(new BridgeEntry(SetCacheHandler.class, "storage", "save"));
        // 工具相关
        bridgeEntries.add(new BridgeEntry(ConfirmDialogHandler.class, "tools", "actionSheet"));
        bridgeEntries.add(new BridgeEntry(CopyTextHandler.class, "tools", "calltel"));
        bridgeEntries.add(new BridgeEntry(GetClipboardTextHandler.class, "tools", "clipboardText"));
        bridgeEntries.add(new BridgeEntry(OpenAppHandler.class, "tools", "copyToClipboard"));
        // showLoading and hideLoading are registered as separate entries with separate handlers,
        // so showing and hiding are two distinct bridge calls.
        bridgeEntries.add(new BridgeEntry(HideLoadingHandler.class, "tools", "hideLoading"));
        bridgeEntries.add(new BridgeEntry(LogHandler.class, "tools", "logger"));
        bridgeEntries.add(new BridgeEntry(HttpRequestHandler.class, "tools", "request"));
        bridgeEntries.add(new BridgeEntry(SaveImageHandler.class, "tools", "saveImage"));
        bridgeEntries.add(new BridgeEntry(ShowDialogHandler.class, "tools", "alert"));
        bridgeEntries.add(new BridgeEntry(ShowLoadingHandler.class, "tools", "showLoading"));
        bridgeEntries.add(new BridgeEntry(ShowToastHandler.class, "tools", "toast"));
        // 页面控制相关
        bridgeEntries.add(new BridgeEntry(DragBackAction.class, "webview", "dragBackEnable"));
        // The "webview" group gathers thirteen page control entries, from dragBackEnable through
        // hideBack at the end; every handler class here comes from the web action package rather
        // than the system, ui or navigation packages used above.
        bridgeEntries.add(new BridgeEntry(HideBackButtonAction.class, "webview", "hideOptionMenu"));
        bridgeEntries.add(new BridgeEntry(LoadUrlAction.class, "webview", "openInCurrentWindow"));
        bridgeEntries.add(new BridgeEntry(NestedScrollAction.class, "webview", "pullRefreshEnable"));
        bridgeEntries.add(new BridgeEntry(ReloadAction.class, "webview", "refresh"));
        bridgeEntries.add(new BridgeEntry(ScreenshotAction.class, "webview", "screenShot"));
        bridgeEntries.add(new BridgeEntry(TitleMenuAction.class, "webview", "setMenuTitle"));
        bridgeEntries.add(new BridgeEntry(SetTitleAction.class, "webview", "setTitle"));
        bridgeEntries.add(new BridgeEntry(RightOptionAction.class, "webview", "showOptionMenu"));
        bridgeEntries.add(new BridgeEntry(NavigateBackAction.class, "webview", "back"));
        bridgeEntries.add(new BridgeEntry(BackPressAction.class, "webview", "backListen"));
        bridgeEntries.add(new BridgeEntry(CloseActivityAction.class, "webview", "close"));
        bridgeEntries.add(new BridgeEntry(BackVisibleAction.class, "webview", "hideBack"));
    }

    @Override
    public List<BridgeEntry> getBridgeEntries() {
        // Returns the live field, not a copy; a change made through the returned list is seen by
        // every later caller.
        return bridgeEntries;
    }
}
