/*
 * Stand-in for the app-hardening SDK (sdk.security.guard.core; served by no registry): its start-up
 * check of the app's own package has nothing to guard in this build, so init() only returns.
 */
package sdk.security.guard.core;

public final class AppSecurity {

    private AppSecurity() {
    }

    public static void init() {
    }
}
