package com.syvilor.common.permissions;

/**
 * Handed to a Rationale: execute goes on to ask the system, cancel reports the permissions as
 * denied.
 */
public interface RequestExecutor {
    void execute();

    void cancel();
}
