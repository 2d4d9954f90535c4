/*
 * Body that fetchRiskList's callback receives: fastjson fills the risk id and a list of questions,
 * each with its type, text and nested answer options.
 */
package com.ixlavel.trust.mine.risktest.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RiskListResponse {
    @JSONField(name = "riskId")
    public String riskId;
    @JSONField(name = "questionList")
    public List<RiskQuestionItem> questionList;

    public static class RiskQuestionItem {
        @JSONField(name = "questionId")
        public String questionId;
        @JSONField(name = "questionType")
        public String questionType;
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "answerList")
        public List<RiskAnswer> answerList;
    }

    public static class RiskAnswer {
        @JSONField(name = "text")
        public String text;
        @JSONField(name = "answerId")
        public String answerId;
        /**
         * A primitive boolean, so it stays false when the JSON has no selected field.
         */
        @JSONField(name = "selected")
        public boolean selected;
    }

}
