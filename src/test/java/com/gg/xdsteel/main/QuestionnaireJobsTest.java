/*
 * Drives the questionnaire screens end to end against the test backend: it seeds forms and
 * questions with addRows, opens the list from the office tab, pages and refreshes it, then opens a
 * form. It fills every kind of answer and checks what the backend stored in its nairevalues table.
 * It also checks that those answers come back checked or filled when the form is reopened.
 * openList and open handle the navigation and wait for the first data to bind. card and option
 * reach views inside the RecyclerView, and card scrolls first because only cards that are laid out
 * have a view holder to find.
 */
package com.gg.xdsteel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.MainActivity;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.questionnaire.QuestionActivity;
import com.gg.xdsteel.main.mobile_office.questionnaire.QuestionnaireActivity;
import com.google.gson.JsonElement;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class QuestionnaireJobsTest extends MobileOfficeTestBase {

    /**
     * Opens the list through the office tile ll_dcwj and returns only after the ListView has an
     * adapter, so callers can read rows at once.
     */
    private QuestionnaireActivity openList() {
        MainActivity main = office();
        main.findViewById(R.id.ll_dcwj).performClick();
        QuestionnaireActivity list = next(main, QuestionnaireActivity.class);
        ListView rows = list.findViewById(R.id.naire_list);
        waitFor(() -> rows.getAdapter() != null);
        return list;
    }

    @Test
    public void questionnaireListIsPagedRefreshedAndOpensOne() {
        // Eleven forms are added on top of the seeded ones. The first page shows 10, and one
        // pull-up brings the total to 13, so two forms come from the seed.
        addRows("naireforms", 11, "{\"id\": 1#, \"name\": \"问卷#\", \"createTime\": \"2026-10-0# 08:00:00\"}");
        QuestionnaireActivity list = openList();
        ListView rows = list.findViewById(R.id.naire_list);
        assertEquals(10, rows.getAdapter().getCount());
        // Row 0 is numbered 1 and shows a seeded form, not one of the added ones, with only the
        // day part of its time.
        assertEquals("1", text(row(rows, 0), R.id.naire_num));
        assertEquals("职工食堂满意度调查", text(row(rows, 0), R.id.naire_name));
        assertEquals("2026-12-01", text(row(rows, 0), R.id.naire_date));

        // The second page holds the remaining 3 rows, so row 12 is the last added template and its
        // "#" is expected to read 10. Pull-down must reset the list to the first 10.
        pullUp(list.findViewById(R.id.naire_refresh), rows, 13);
        assertEquals("问卷10", text(row(rows, 12), R.id.naire_name));
        pullDown(list.findViewById(R.id.naire_refresh), rows, 10);

        // Tapping row 1 must pass that row's form id to the question screen in the "id" extra;
        // here that id is 2.
        tap(rows, 1);
        assertEquals(2, next(list, QuestionActivity.class).getIntent().getIntExtra("id", 0));
    }

    @Test
    public void answersAreCheckedSubmittedAndComeBackAsSaved() {
        // a second multiple-choice question and five single-choice ones: nine, more than the screen holds
        addRows("nairequestions", 1, "{\"id\": 6, \"formId\": 1, \"question\": \"您希望增加的菜品\", \"type\": 3, \"data\": \"面食,米饭,汤\"}");
        // These add five single-choice questions with ids 10 to 14, whose second options are 乙0 to
        // 乙4. With seeded questions 1, 2, 3 and 6, that makes nine cards, as the map below
        // expects.
        addRows("nairequestions", 5, "{\"id\": 1#, \"formId\": 1, \"question\": \"问题#\", \"type\": 2, \"data\": \"甲#,乙#\"}");
        QuestionnaireActivity list = openList();
        QuestionActivity q = open(list);
        RecyclerView questions = q.findViewById(R.id.question_list);
        // Card 0 is a single-choice question and card 1 a multiple-choice one; both come from the
        // seed.
        assertEquals("单选", text(questions.getChildAt(0), R.id.radio_type));
        assertEquals("您常在食堂用餐的时段", text(questions.getChildAt(1), R.id.check_name));

        // Submitting with nothing answered is refused with a toast, and no answer reaches the
        // backend.
        q.findViewById(R.id.question_submit).performClick();
        assertEquals("您还有题未提交！", lastToast());
        assertTrue(backend.data.getAsJsonArray("nairevalues").isEmpty());

        // Option indexes count from 0 within each group. Options 1 and 2 of card 1 are stored
        // together as "午餐,晚餐", joined by a comma.
        option(questions, 0, R.id.radio_group, 1).performClick();
        option(questions, 1, R.id.check_group, 1).performClick();
        option(questions, 1, R.id.check_group, 2).performClick();
        ((EditText) card(questions, 2).findViewById(R.id.question_edit)).setText("多些蔬菜");
        // Card 3 is question 6, whose options are 面食, 米饭 and 汤, so option 2 stores 汤.
        option(questions, 3, R.id.check_group, 2).performClick();
        // Cards 4 to 8 are questions 10 to 14, and option 1 of each stores 乙0 to 乙4.
        for (int i = 4; i < 9; i++) option(questions, i, R.id.radio_group, 1).performClick();
        q.findViewById(R.id.question_submit).performClick();
        waitForToast("提交成功！");
        // A successful submit closes the question screen.
        assertTrue(q.isFinishing());
        // The saved answers are keyed by questionId so they can be compared without depending on
        // their order.
        Map<Integer, String> saved = new HashMap<>();
        for (JsonElement e : backend.data.getAsJsonArray("nairevalues")) {
            saved.put(e.getAsJsonObject().get("questionId").getAsInt(), e.getAsJsonObject().get("value").getAsString());
        }
        assertEquals(Map.of(1, "一般", 2, "午餐,晚餐", 3, "多些蔬菜", 6, "汤", 10, "乙0", 11, "乙1", 12, "乙2", 13, "乙3", 14, "乙4"), saved);

        // Reopening the same form must restore each saved value into its card.
        questions = open(list).findViewById(R.id.question_list);
        assertTrue(option(questions, 0, R.id.radio_group, 1).isChecked());
        assertTrue(option(questions, 1, R.id.check_group, 2).isChecked());
        // An option that was never clicked stays unchecked, so restoring does not tick a whole
        // group.
        assertTrue(!option(questions, 1, R.id.check_group, 0).isChecked());
        assertEquals("多些蔬菜", text(card(questions, 2), R.id.question_edit));
        assertTrue(option(questions, 3, R.id.check_group, 2).isChecked());
        assertTrue(option(questions, 8, R.id.radio_group, 1).isChecked());
    }

    @Test
    public void textAnswersStayWithTheirQuestionsAndAnEmptiedOneIsUnanswered() {
        // twelve more text questions, so their cards are recycled as the list scrolls
        addRows("nairequestions", 12, "{\"id\": 2#, \"formId\": 1, \"question\": \"建议#\", \"type\": 1, \"data\": \"\"}");
        QuestionnaireActivity list = openList();
        QuestionActivity q = open(list);
        RecyclerView questions = q.findViewById(R.id.question_list);
        option(questions, 0, R.id.radio_group, 1).performClick();
        option(questions, 1, R.id.check_group, 1).performClick();
        // Cards 2 to 14 are text questions. Card 2 is seeded question 3, and cards 3 to 14 are the
        // added questions 20 to 29, 210 and 211, since each id is "2" followed by the index.
        for (int i = 2; i < 15; i++) ((EditText) card(questions, i).findViewById(R.id.question_edit)).setText("答" + i);
        // Card 2 is read again after the list has scrolled to card 14 and back. It must still hold
        // 答2, so a recycled card shows its own question's text and not another question's.
        assertEquals("答2", text(card(questions, 2), R.id.question_edit));
        EditText last = card(questions, 14).findViewById(R.id.question_edit);
        // Emptying a text field makes its question unanswered again, so the next submit is
        // refused.
        last.setText("");
        q.findViewById(R.id.question_submit).performClick();
        assertEquals("您还有题未提交！", lastToast());
        last.setText("答14");
        q.findViewById(R.id.question_submit).performClick();
        waitForToast("提交成功！");
        Map<Integer, String> saved = new HashMap<>();
        for (JsonElement e : backend.data.getAsJsonArray("nairevalues")) {
            saved.put(e.getAsJsonObject().get("questionId").getAsInt(), e.getAsJsonObject().get("value").getAsString());
        }
        assertEquals("答2", saved.get(3));
        // Card i+3 maps to question id "2" followed by i. For example, i = 10 gives card 13,
        // question 210 and answer 答13.
        for (int i = 0; i < 12; i++) assertEquals("答" + (i + 3), saved.get(Integer.parseInt("2" + i)));
    }

    @Test
    public void aLostConnectionFinishesLoadMoreAndSubmitWaitsForTheQuestions() {
        QuestionnaireActivity list = openList();
        // The first page was already loaded, so every later request fails at the connection.
        backend.stop();
        RefreshLayout refresh = (RefreshLayout) list.findViewById(R.id.naire_refresh);
        refresh.autoLoadMore();
        // The load-more must still end, with the indicator back at None, even though its request
        // failed.
        animateUntil(() -> refresh.getState() == RefreshState.None);
        tap(list.findViewById(R.id.naire_list), 0);
        QuestionActivity q = next(list, QuestionActivity.class);
        // The questions could not be loaded, so submit must leave the screen open.
        q.findViewById(R.id.question_submit).performClick();
        assertTrue(!q.isFinishing());
    }

    private QuestionActivity open(QuestionnaireActivity list) {
        tap(list.findViewById(R.id.naire_list), 0);
        QuestionActivity q = next(list, QuestionActivity.class);
        RecyclerView questions = q.findViewById(R.id.question_list);
        // Waits for at least one card so callers can look up options right away.
        waitFor(() -> questions.getChildCount() > 0);
        return q;
    }

    /** A question's card, the list scrolled to it. */
    private static View card(RecyclerView questions, int question) {
        // After the scroll, the short idle lets the RecyclerView lay out the card. Without it,
        // findViewHolderForAdapterPosition gives null for a card that was off screen.
        questions.scrollToPosition(question);
        idleFor(100);
        return questions.findViewHolderForAdapterPosition(question).itemView;
    }

    /**
     * Returns the option-th child (from 0) of the card's radio_group or check_group, cast to
     * CompoundButton so it can be clicked and read.
     */
    private static CompoundButton option(RecyclerView questions, int question, int group, int option) {
        return (CompoundButton) ((ViewGroup) card(questions, question).findViewById(group)).getChildAt(option);
    }
}
