/*
 * Stand-in for com.eastwood.common.autoinject (no registry serves it): one step that a target runs.
 */
package com.eastwood.common.autoinject;

public interface IAutoBowArrow {
    void shoot();
}
