/*
 * Loads the risk questionnaire through RiskApi when the view model is initialised or reloaded, and
 * submits the collected answers. Each outcome is published through LiveData that the activity
 * observes. The riskId of the loaded list is kept and sent back with the submission, so
 * submitAnswers relies on an earlier successful load.
 */
package com.ixlavel.trust.mine.risktest;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.ixlavel.trust.mine.risktest.api.RiskApi;
import com.ixlavel.trust.mine.risktest.api.dto.AnswerSubmission;
import com.ixlavel.trust.mine.risktest.api.dto.RiskGradeResult;
import com.ixlavel.trust.mine.risktest.api.dto.RiskListResponse;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.http.model.BizResponse;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.page.BizViewModel;

import java.util.List;

public class RiskTestViewModel extends BizViewModel
{
    private static final String singleChoiceType   = "SINGLE_CHOICE";
    private static final String multipleChoiceType = "MULTIPLE_CHOICE";
    private RiskApi repository = new RiskApi();
    /**
     * Package-private so RiskTestActivity can observe it; it is only set with a non-empty question
     * list.
     */
    MutableLiveData<RiskListResponse> questionsLiveData = new MutableLiveData<RiskListResponse>();
    /**
     * Only set with a non-null grading result.
     */
    MutableLiveData<RiskGradeResult> resultLiveData = new MutableLiveData<RiskGradeResult>();
    /**
     * Taken from the last successful load; null before one.
     */
    private String testId;

    private void loadQuestions()
    {
        repository.fetchRiskList(new BizResponseCallback<RiskListResponse>(viewState)
        {

            @Override
            protected ViewState provideViewState()
            {
                return ViewState.loadingDialogDefault();
            }

            @Override
            protected void handleData(@Nullable RiskListResponse response)
            {
                // A null or empty list shows the empty state and posts nothing, so the activity's
                // question observer does not fire and testId keeps its earlier value.
                if (response == null || response.questionList == null || response.questionList.isEmpty())
                {
                    viewState.showEmpty();
                }
                else
                {
                    questionsLiveData.setValue(response);
                    testId = response.riskId;
                }
            }

            @Override
            protected boolean isErrorHandled(
                    int errCode,
                    BizResponse<RiskListResponse> data
            )
            {
                // Returns false for every error code, as the submit callback also does.
                return false;
            }

            @Override
            protected boolean isViewDetached()
            {
                return true;
            }
        });
    }

    /**
     * Only an exact MULTIPLE_CHOICE string counts; the activity treats every other type string as
     * single choice.
     */
    boolean isMultipleChoice(String questionType)
    {
        return StringUtils.isEqual(questionType, multipleChoiceType);
    }

    @Override
    public void onInit()
    {
        loadQuestions();
    }

    /**
     * A reload runs the same fetch, and a new list sends the activity back to its first question.
     */
    @Override
    protected void reloadData()
    {
        loadQuestions();
    }

    /**
     * Sends the stored testId with the answers. Only a non-null grade reaches resultLiveData, so
     * an empty response leaves the activity on the last question.
     */
    void submitAnswers(List<AnswerSubmission> answers)
    {
        repository.submitRisk(testId, answers, new BizResponseCallback<RiskGradeResult>(viewState)
        {
            @Override
            protected ViewState provideViewState()
            {
                return ViewState.loadingDialog();
            }

            @Override
            protected void handleData(@Nullable RiskGradeResult response)
            {
                if (response != null)
                {
                    resultLiveData.setValue(response);
                }
            }

            @Override
            protected boolean isErrorHandled(
                    int errCode,
                    BizResponse<RiskGradeResult> data
            )
            {
                return false;
            }

            @Override
            protected boolean isViewDetached()
            {
                return false;
            }
        });
    }

}
