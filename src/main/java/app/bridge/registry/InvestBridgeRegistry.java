/*
 * Registers three investment flow calls, each under its own group string ("investor",
 * "agreements", "record"), as BridgeEntry objects in a list built by the constructor.
 */
package app.bridge.registry;

import app.web.common.core.registry.BridgeEntry;
import app.web.common.core.registry.BridgeRegistry;

import com.ixlavel.trust.invest.authenticate.flow.AuthSuccessHandler;
import com.ixlavel.trust.invest.contract.route.ContractRouteHandler;
import com.ixlavel.trust.invest.record.handler.RecordGuideHandler;

import java.util.ArrayList;
import java.util.List;

public final class InvestBridgeRegistry implements BridgeRegistry {

    private List<BridgeEntry> bridgeEntries = new ArrayList<>();

    public InvestBridgeRegistry() {
        bridgeEntries.add(new BridgeEntry(AuthSuccessHandler.class, "investor", "authComplete"));
        bridgeEntries.add(new BridgeEntry(ContractRouteHandler.class, "agreements", "show"));
        bridgeEntries.add(new BridgeEntry(RecordGuideHandler.class, "record", "verify"));
    }

    @Override
    public List<BridgeEntry> getBridgeEntries() {
        // Hands out the list field itself, so edits by a caller change what this registry reports.
        return bridgeEntries;
    }
}
