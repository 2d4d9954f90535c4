/*
 * Holds the server's next step code, matched against StepNames.
 */
package com.ixlavel.trust.service.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 下一步
 */

public class NextStepResult {

    @JSONField(name = "nextStep")
    public String nextStep;

}
