/*
 * Constant target names; targetInitEvent labels EventInitial's event setup method.
 */
package com.zallara.ff.base.initial;

public interface EventTargets {
    String targetInitEvent = "target_init_event";

    String targetAfterAgreePrivacy = "target_after_agree_privacy";
}
