/*
 * One answered question in the list that submitRisk sends; fastjson writes both public fields
 * under the JSON names given in their annotations.
 */
package com.ixlavel.trust.mine.risktest.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 风险测评题目答案
 */
public class AnswerSubmission {
    @JSONField(name = "questionId")
    public String questionId;

    //选中的答案id
    @JSONField(name = "answerIds")
    public String answerIds;

    public AnswerSubmission(String questionId, String answerIds){
        this.questionId = questionId;
        this.answerIds = answerIds;
    }
}
