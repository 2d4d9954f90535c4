/*
 * Checks the branch adapter's filter on three branches. A query matches by substring of the name
 * or of the pinyin initials, Latin text matches regardless of case, and an empty query shows every
 * branch.
 */
package com.ixlavel.trust.mine.bank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.ixlavel.trust.mine.bank.api.model.SubBankList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BankBranchAdapterTest {

    private static SubBankList.SubBank branch(String name) {
        SubBankList.SubBank branch = new SubBankList.SubBank();
        branch.subBankName = name;
        return branch;
    }

    /** Runs the adapter's filter (worker thread, then main looper) and gives the shown count. */
    private static int filter(BankBranchAdapter adapter, String text) throws InterruptedException {
        // The filter works on a worker thread and publishes on the main looper, so the callback
        // sets this flag and the loop idles the looper until it flips or ten seconds pass. On
        // timeout the count is still read, and the assertion then fails.
        final boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        long end = SystemClock.uptimeMillis() + 10_000;
        while (!done[0] && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return adapter.getItemCount();
    }

    @Test
    public void searchMatchesNamesAndTheInitialsOfTheirPinyin() throws Exception {
        BankBranchAdapter adapter = new BankBranchAdapter();
        List<SubBankList.SubBank> branches = new ArrayList<>(Arrays.asList(
                branch("中国工商银行北京西单支行"), branch("中国工商银行北京中关村支行"), branch("ICBC Tianhe")));
        adapter.setBranches(branches);

        assertEquals(1, filter(adapter, "西单"));
        // zgc are the initials of 中关村, which only one branch contains.
        assertEquals(1, filter(adapter, "zgc"));
        // Upper-case BJ still matches the initials of 北京, which both Beijing branches share.
        assertEquals(2, filter(adapter, "BJ"));
        assertEquals(1, filter(adapter, "tianhe"));
        assertEquals(0, filter(adapter, "sh"));
        assertEquals(3, filter(adapter, ""));
    }
}
