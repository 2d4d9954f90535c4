/*
 * Runs a risk questionnaire one question at a time, from the list the view model loads. Selections
 * live in each answer's selected flag. A single-choice tap selects and advances at once, while
 * multiple-choice taps toggle answers and the submit button advances. Moving past the last
 * question gathers every question's selected ids for the view model. The graded result opens
 * ViewTestQAActivity, and a success flag returned from there finishes this screen with that
 * result.
 */
package com.ixlavel.trust.mine.risktest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.risktest.api.dto.AnswerSubmission;
import com.ixlavel.trust.mine.risktest.api.dto.RiskGradeResult;
import com.ixlavel.trust.mine.risktest.api.dto.RiskListResponse;
import com.renvonia.common.adapter.RecyclerViewHolder;
import com.renvonia.common.adapter.loadmore.LayoutRecyclerAdapter;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

import java.util.ArrayList;
import java.util.List;

public class RiskTestActivity extends BizActivity<RiskTestViewModel>
{
    private TextView upButton;
    private ShapeButton submitButton;
    private TextView questionTypeText;
    private TextView pageNumberText;
    private TextView questionText;
    private RecyclerView answersList;

    private LayoutRecyclerAdapter<RiskListResponse.RiskAnswer> answerAdapter;
    /**
     * Question list from the latest load; null until it arrives, and replaced whole on each new
     * response.
     */
    private List<RiskListResponse.RiskQuestionItem> sections;
    /**
     * Zero-based position in sections; the page text shows it plus one, so index 2 of 5 reads 3/5.
     */
    private int currentIndex;
    private int totalCount;
    /**
     * Type of the question on screen; showCurrentQuestion sets it, and the answer click handler
     * and applySelection read it.
     */
    private boolean multipleChoice = false;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_risk_test;
    }

    @Override
    public void bindView(View v)
    {
        upButton = findViewById(R.id.tv_risk_test_up);
        submitButton = findViewById(R.id.btn_risk_test_confirm_submit);
        questionTypeText = findViewById(R.id.tv_risk_test_question_type);
        pageNumberText = findViewById(R.id.tv_risk_test_page_number);
        questionText = findViewById(R.id.tv_risk_test_question);
        answersList = findViewById(R.id.rv_risk_test_answers);
    }

    @Override
    public void afterViewBind(View view, @Nullable Bundle savedInstanceState)
    {
        setTitle("风险测评");

        getTitleBar().setRightText("重测", new DebounceClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                restartTest();
            }
        });

        answerAdapter = new LayoutRecyclerAdapter<RiskListResponse.RiskAnswer>(getContext(), R.layout.view_risk_test_answer_item)
        {
            @Override
            protected void bindView(int position, RecyclerViewHolder helper, RiskListResponse.RiskAnswer answer)
            {
                TextView answerView = (TextView) helper.findView(R.id.tv_risk_test_answer_item_answer);
                answerView.setText(answer.text);
                // The listener captures this row's answer object, so a toggle edits the shared
                // list entry directly and restyles the row without a full refresh.
                answerView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Single choice marks the answer, clearing the others, and shows the next
                        // question at once, so there is no submit step.
                        if (!multipleChoice)
                        {
                            selectAnswer(answer); // 单选
                            nextQuestion();

                        }
                        else
                        {
                            // Multiple choice flips the tapped answer, then checks again whether
                            // any answer is selected to enable submit.
                            if (answer.selected)
                            {
                                answer.selected = false;
                                clearAnswer(answer);
                            }
                            else
                            {
                                answer.selected = true;
                                selectAnswer(answer);
                            }

                            styleAnswerView(answerView, answer.selected);
                            updateSubmitButton(); // 多选
                        }
                    }
                });
                // Rows are restyled from the model on every bind, so a reused view never keeps
                // another answer's colours.
                styleAnswerView(answerView, answer.selected);
            }
        };


        answersList.setLayoutManager(new LinearLayoutManager(getContext()));
        answersList.setAdapter(answerAdapter);


        upButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                previousQuestion();
            }
        });
        // Submit is only visible on multiple-choice questions and advances just as a single-choice
        // tap does.
        submitButton.setOnClickListener(new DebounceClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                nextQuestion();
            }
        });
    }

    @Override
    public void onViewModelObserver()
    {
        getViewModel().questionsLiveData.observe(this, new Observer<RiskListResponse>()
        {
            @Override
            public void onChanged(@Nullable RiskListResponse response)
            {
                if (response != null)
                {
                    // A new question list restarts at index 0; the view model only posts non-empty
                    // lists, so sections.get(0) is valid.
                    sections = response.questionList;
                    totalCount = sections.size();
                    currentIndex = 0;
                    showCurrentQuestion();
                }
            }
        });
        getViewModel().resultLiveData.observe(this, new Observer<RiskGradeResult>()
        {
            @Override
            public void onChanged(@Nullable RiskGradeResult result)
            {
                if (result != null)
                {
                    // The true flag and the protocol URL from the grade go to the QA screen, and
                    // this screen waits for its result.
                    RouterNavigator.startActivityForResultDefault(
                            getActivity(),
                            ViewTestQAActivity.getIntent(getContext(), true, result.riskTestProtocolUrl),
                            new RouterResultCallback()
                            {
                                @Override
                                public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent intent)
                                {
                                    // Only a result intent with testSucc true ends the test,
                                    // passing the QA screen's result code and intent on to this
                                    // screen's caller.
                                    if (intent != null && intent.getBooleanExtra("testSucc", false))
                                    {
                                        setResult(resultCode, intent);
                                        finish();
                                    }
                                    else
                                    {
                                        // 失败
                                        answerAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Disables submit first, then enables it as soon as one non-null answer on the current
     * question is selected; a question without answers leaves it disabled.
     */
    private void updateSubmitButton()
    {
        submitButton.setEnabled(false);
        final RiskListResponse.RiskQuestionItem question = sections.get(currentIndex);
        if (question == null || question.answerList == null || question.answerList.isEmpty())
        {
            return;
        }
        for (RiskListResponse.RiskAnswer answer : question.answerList)
        {
            if (answer != null && answer.selected)
            {
                submitButton.setEnabled(true);
                return;
            }
        }
    }


    /**
     * Advances one question. When the index runs past the end, it is pulled back to the last
     * question and the answers are submitted. With 3 questions, a tap at index 2 makes it 3,
     * resets it to 2 and submits.
     */
    private void nextQuestion()
    {
        currentIndex++;
        if (currentIndex < totalCount)
        {
            showCurrentQuestion();
        }
        else
        {
            currentIndex = totalCount - 1;
            // 提交
            List<AnswerSubmission> answers = new ArrayList<>();
            // Every question yields one submission even when nothing is selected; its id string is
            // then empty.
            for (RiskListResponse.RiskQuestionItem question : sections)
            {
                List<RiskListResponse.RiskAnswer> answerItems = question.answerList;
                String answerId = "";
                for (int i = 0; answerItems != null && i < answerItems.size(); i++)
                {
                    RiskListResponse.RiskAnswer answer = answerItems.get(i);
                    if (answer != null && answer.selected)
                    {
                        // Selected ids are joined with commas in list order, so answers a and c
                        // selected give "a,c".
                        if (StringUtils.isBlank(answerId))
                        {
                            answerId = answer.answerId;
                        }
                        else
                        {
                            answerId = answerId + "," + answer.answerId;
                        }
                    }
                }
                answers.add(new AnswerSubmission(question.questionId, answerId));
            }
            getViewModel().submitAnswers(answers);
        }
    }

    private void showCurrentQuestion()
    {
        // Expects sections to be loaded and currentIndex in range; the callers keep it within 0 to
        // totalCount - 1.
        RiskListResponse.RiskQuestionItem question = sections.get(currentIndex);
        questionText.setText(question.content);
        List<RiskListResponse.RiskAnswer> answers = question.answerList;
        if (answers != null)
        {
            answerAdapter.setData(answers);
        }
        pageNumberText.setText((currentIndex + 1) + "/" + totalCount);
        // Back is hidden on the first question, so this button cannot call previousQuestion there.
        if (currentIndex == 0)
        {
            upButton.setVisibility(View.GONE);
        }
        else
        {
            upButton.setVisibility(View.VISIBLE);
        }
        // The assignment inside the test stores the question type in multipleChoice for the click
        // handlers before branching on it.
        if (multipleChoice = getViewModel().isMultipleChoice(question.questionType))
        {
            questionTypeText.setText("多选");
            // 显示提交按钮
            submitButton.setVisibility(View.VISIBLE);
            // Submit state is recomputed because the answers shown may already include a
            // selection.
            updateSubmitButton();
            getToast().showText("此为多选项");
        }
        else
        {
            questionTypeText.setText("单选");
            // 隐藏提交按钮
            submitButton.setVisibility(View.GONE);
        }
        questionTypeText.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before the first load; otherwise it clears selections on every question and
     * shows the first one again.
     */
    private void restartTest()
    {
        if (sections == null)
        {
            return;
        }
        currentIndex = 0;
        for (RiskListResponse.RiskQuestionItem item : sections)
        {
            applySelection(item, null);
        }
        showCurrentQuestion();
    }

    /**
     * Null views are ignored. Selected rows use a color_10 background with white text; the others
     * use a fixed grey background with color_01 text.
     */
    private void styleAnswerView(TextView answerView, boolean selected)
    {
        if (answerView == null)
        {
            return;
        }
        if (selected)
        {
            answerView.setBackgroundColor(UICompatUtils.getColor(getContext(), R.color.color_10));
            answerView.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_white));
        }
        else
        {
            answerView.setBackgroundColor(UICompatUtils.parseColor("#EEEEEE"));
            answerView.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_01));
        }
    }

    private void selectAnswer(RiskListResponse.RiskAnswer answer)
    {
        RiskListResponse.RiskQuestionItem question = sections.get(currentIndex);
        applySelection(question, answer);
    }

    /**
     * A null selectedItem clears every answer on the question. Otherwise answers are matched by
     * answerId and the match is marked selected. In single-choice mode every non-matching answer
     * is cleared, while in multiple-choice mode the others keep their state; for example, a
     * single-choice pick of b when a was selected leaves only b.
     */
    private void applySelection(RiskListResponse.RiskQuestionItem question, RiskListResponse.RiskAnswer selectedItem)
    {
        if (question.answerList == null || question.answerList.isEmpty())
        {
            return;
        }
        for (RiskListResponse.RiskAnswer answer : question.answerList)
        {
            if (selectedItem == null)
            {
                answer.selected = false;
                continue;
            }
            boolean match = StringUtils.isEqual(answer.answerId, selectedItem.answerId);
            if (match)
            {
                answer.selected = true;
            }
            else if (!multipleChoice)
            {
                answer.selected = false;
            }
        }
    }

    /**
     * Clears the current question's selections before stepping back, so going forward again shows
     * it unanswered, while the earlier question keeps its own selections. At index 0 the index
     * stays 0 and nothing is redrawn.
     */
    private void previousQuestion()
    {
        RiskListResponse.RiskQuestionItem question = sections.get(currentIndex);
        applySelection(question, null);
        currentIndex--;
        if (currentIndex < 0)
        {
            currentIndex = 0;
        }
        else
        {
            showCurrentQuestion();
        }
    }

    /**
     * Unselects the first answer on the current question whose id matches the tapped one, and
     * stops at that first match.
     */
    private void clearAnswer(RiskListResponse.RiskAnswer answer)
    {
        if (answer == null)
        {
            return;
        }
        RiskListResponse.RiskQuestionItem question = sections.get(currentIndex);
        if (question.answerList == null || question.answerList.isEmpty())
        {
            return;
        }
        for (RiskListResponse.RiskAnswer item : question.answerList)
        {
            if (item != null && StringUtils.isEqual(item.answerId, answer.answerId))
            {
                item.selected = false;
                break;
            }
        }
    }
}
