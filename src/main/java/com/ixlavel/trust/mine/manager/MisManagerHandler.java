package com.ixlavel.trust.mine.manager;

/**
 * Implementation of MisManagerEntry that the service locator creates on first lookup.
 */
public class MisManagerHandler implements MisManagerEntry {
}
