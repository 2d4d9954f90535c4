/*
 * Registers user, activity, reservation and login calls as BridgeEntry objects, each joining a
 * handler class to a group string and a name; the constructor fills the list once and
 * getBridgeEntries returns it.
 */
package app.bridge.registry;

import app.web.common.core.registry.BridgeEntry;
import app.web.common.core.registry.BridgeRegistry;

import com.ixlavel.trust.service.auth2.bridge.LoginRequiredPlugin;
import com.ixlavel.trust.service.auth2.bridge.LoginStatusPlugin;
import com.ixlavel.trust.service.auth2.bridge.LogoutPlugin;
import com.ixlavel.trust.service.reserve.step.CloseActivityStep;
import com.ixlavel.trust.service.reserve.step.FinishActivityStep;
import com.ixlavel.trust.service.reserve.step.ReserveStep;
import com.ixlavel.trust.service.userparams.TokenParamsRequest;

import java.util.ArrayList;
import java.util.List;

public final class UserBridgeRegistry implements BridgeRegistry {

    private List<BridgeEntry> bridgeEntries = new ArrayList<>();

    public UserBridgeRegistry() {
        // 用户相关
        bridgeEntries.add(new BridgeEntry(TokenParamsRequest.class, "user", "info"));
        // 活动相关
        bridgeEntries.add(new BridgeEntry(FinishActivityStep.class, "benefit", "signComplete"));
        // 预约相关
        bridgeEntries.add(new BridgeEntry(CloseActivityStep.class, "reserve", "complete"));
        // This entry sits under the reservation heading but uses the "trade" group, so its group
        // string differs from the "reserve" entry above it.
        bridgeEntries.add(new BridgeEntry(ReserveStep.class, "trade", "dispatch"));
        // 登录、登出相关
        bridgeEntries.add(new BridgeEntry(LoginStatusPlugin.class, "login", "isLogin"));
        // The "login" group holds three names here, isLogin, login and logout, each bound to a
        // separate plugin class.
        bridgeEntries.add(new BridgeEntry(LoginRequiredPlugin.class, "login", "login"));
        bridgeEntries.add(new BridgeEntry(LogoutPlugin.class, "login", "logout"));
    }

    @Override
    public List<BridgeEntry> getBridgeEntries() {
        return bridgeEntries;
    }
}
