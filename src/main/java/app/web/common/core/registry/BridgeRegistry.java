package app.web.common.core.registry;

import java.util.List;

/**
 * A module's list of JS actions, handed to the BridgeManager at start.
 */
public interface BridgeRegistry {

    List<BridgeEntry> getBridgeEntries();
}
