/*
 * Builds a fixed list of bridge entries for the app, each pairing a handler class with a group
 * string and a name string, and hands that list out through BridgeRegistry. The list is filled
 * once in the constructor and is not changed here afterwards.
 */
package app.bridge.registry;

import app.web.common.core.registry.BridgeEntry;
import app.web.common.core.registry.BridgeRegistry;

import com.ixlavel.trust.base.face.presenter.FaceCheckPresenter;
import com.ixlavel.trust.base.imagepicker.ImagePickHandler;
import com.ixlavel.trust.base.map.handler.MapNavigationAction;
import com.ixlavel.trust.base.share.ShareChannelsAction;
import com.ixlavel.trust.base.share.ShareImageAction;
import com.ixlavel.trust.base.share.ShareLinkAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于app独有的js-native方法
 */
public final class AppBridgeRegistry implements BridgeRegistry {

    private List<BridgeEntry> bridgeEntries = new ArrayList<>();

    /**
     * The two "tools" entries share that group with DeviceBridgeRegistry's "tools" entries but use
     * names not registered there.
     */
    public AppBridgeRegistry() {
        // 工具方法
        bridgeEntries.add(new BridgeEntry(ImagePickHandler.class, "tools", "pickPhotos"));
        // 分享相关
        bridgeEntries.add(new BridgeEntry(ShareLinkAction.class, "share", "share"));
        bridgeEntries.add(new BridgeEntry(ShareImageAction.class, "share", "shareImage"));
        bridgeEntries.add(new BridgeEntry(ShareChannelsAction.class, "share", "showMenu"));
        // 人脸
        bridgeEntries.add(new BridgeEntry(FaceCheckPresenter.class, "face", "doCheck"));
        // 导航
        bridgeEntries.add(new BridgeEntry(MapNavigationAction.class, "tools", "navigation"));
    }

    @Override
    public List<BridgeEntry> getBridgeEntries() {
        // Returns the field itself rather than a copy, so a caller that edits the list edits this
        // registry.
        return bridgeEntries;
    }
}
