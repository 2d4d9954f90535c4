package com.ixlavel.trust.mine.manager;

/**
 * The account manager module's service, registered under register_mis. No caller asks it for
 * anything yet.
 */
public interface MisManagerEntry {
}
