package jsbridge.core.api.plugin.manager;

import app.web.common.core.registry.BridgeEntry;
import app.web.common.core.registry.BridgeRegistry;
import com.syvilor.common.web.dispatch.bean.DispatchConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the JS actions that every module registers at start. Each web page's
 * bridge is built from getConfigs.
 */
public final class BridgeManager {
    private static final BridgeManager INSTANCE = new BridgeManager();

    private final List<BridgeEntry> entries = new ArrayList<>();

    private BridgeManager() {
    }

    public static BridgeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(BridgeRegistry registry) {
        entries.addAll(registry.getBridgeEntries());
    }

    /**
     * One config per registered entry, in registration order. The dispatcher keys them by module
     * and method, so a later entry for the same action wins.
     */
    public synchronized List<DispatchConfig> getConfigs() {
        List<DispatchConfig> configs = new ArrayList<>();
        for (BridgeEntry entry : entries) {
            configs.add(DispatchConfig.create(entry.handlerClass, entry.method).setModuleName(entry.module));
        }
        return configs;
    }
}
