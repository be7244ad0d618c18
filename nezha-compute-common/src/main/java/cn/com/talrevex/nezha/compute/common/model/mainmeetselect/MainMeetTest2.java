/*
 * Runs a repeated selection over six hand-built activity records and prints how often each one
 * comes back first. testBayesianBandit fills the global, app and slot values of sixteen counters
 * per ActivityInfo (request, send, click and cost, each in plain, direct, last and historical
 * form), wraps the list in a MainMeet and calls ActivitySelector.select 10000 times. After each
 * call the returned first activity takes its original's place in the list, and the returned
 * mainMeetActivitysList goes into the next call, so every round starts from the previous round's
 * output. print and actPrint write an activity's fields to standard output; the test makes no
 * assertions, so its result is the printed tally.
 */
package cn.com.talrevex.nezha.compute.common.model.mainmeetselect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import junit.framework.TestCase;

/**
 * JUnit 3 style test case: every public method whose name starts with test is run, with setUp
 * before it and tearDown after it.
 */
public class MainMeetTest2 extends TestCase {

	@SuppressWarnings("deprecation")
	@Override
	protected void setUp() throws Exception {
		// The superclass setup runs first; the empty line then separates this test's console
		// output from whatever was printed before.
		super.setUp();
		System.out.println();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void tearDown() throws Exception {
		// Calls the superclass teardown, then prints an empty line so the next test's output
		// starts on its own line.
		super.tearDown();
		System.out.println();
	}

	/**
	 * Builds six activities that share alpha 1.5, beta 2.0, count 0 and reward 0, so on the first
	 * call they differ only in mainMeetId and in their counter values.
	 */
	public void testBayesianBandit() throws Exception {
		// The instance is not kept; all selection below goes through the static select method.
		new ActivitySelector();
		ActivityInfo a1 = new ActivityInfo();
		a1.mainMeetId = -1L;
		a1.activityId = 1002L;
		a1.alpha = 1.5;
		a1.beta = 2.0;
		a1.count = 0.0;
		a1.reward = 0;
		a1.source = 1L;

		// Each counter field gets the Val returned by its own getVal call, filled in global, app
		// and slot order.
		ActivityInfo.Val val = a1.getVal();
		val.globalVal = 1;
		val.appVal = 0;
		val.slotVal = 0;
		a1.hisRequest = val;

		val = a1.getVal();
		val.globalVal = 0;
		val.appVal = 0;
		val.slotVal = 0;
		a1.hisClick = val;

		val = a1.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a1.hisCost = val;

		val = a1.getVal();
		val.globalVal = 0;
		val.appVal = 0;
		val.slotVal = 0;
		a1.hisSend = val;

		val = a1.getVal();
		val.globalVal = 0;
		val.appVal = 0;
		val.slotVal = 0;
		a1.send = val;

		val = a1.getVal();
		val.globalVal = 0;
		val.appVal = 0;
		val.slotVal = 0;
		a1.directSend = val;

		val = a1.getVal();
		val.globalVal = 1;
		val.appVal = 0;
		val.slotVal = 0;
		a1.request = val;

		val = a1.getVal();
		val.globalVal = 0;
		val.appVal = 0;
		val.slotVal = 0;
		a1.directRequest = val;

		val = a1.getVal();
		val.globalVal = 61603;
		val.appVal = 0;
		val.slotVal = 0;
		// This activity has one global request but 61603 global clicks and 927374 global cost,
		// while its app and slot values are all zero.
		a1.click = val;

		val = a1.getVal();
		val.globalVal = 0;
		val.appVal = 0;
		val.slotVal = 0;
		a1.directClick = val;

		val = a1.getVal();
		val.globalVal = 927374;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a1.cost = val;

		val = a1.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a1.directCost = val;

		val = a1.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a1.lastSend = val;

		val = a1.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a1.lastRequest = val;

		val = a1.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a1.lastClick = val;

		val = a1.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a1.lastCost = val;

		// updateTime is in epoch milliseconds, and isUpdate is set to true on all six activities.
		a1.updateTime = 1531670400000L;
		a1.isUpdate = true;

		ActivityInfo a2 = new ActivityInfo();
		a2.mainMeetId = -1L;
		a2.activityId = 2071L;
		a2.alpha = 1.5;
		a2.beta = 2.0;
		a2.count = 0.0;
		a2.reward = 0;
		a2.source = 1L;
		val = a2.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.hisRequest = val;

		val = a2.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.hisSend = val;

		val = a2.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.hisClick = val;

		val = a2.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.hisCost = val;

		val = a2.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.send = val;

		val = a2.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.directSend = val;

		val = a2.getVal();
		val.globalVal = 168.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.request = val;

		val = a2.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.directRequest = val;

		val = a2.getVal();
		val.globalVal = 10.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.click = val;

		val = a2.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.directClick = val;

		val = a2.getVal();
		val.globalVal = 80.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.cost = val;

		val = a2.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.directCost = val;

		val = a2.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.lastSend = val;

		val = a2.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.lastRequest = val;

		val = a2.getVal();
		val.globalVal = 10.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.lastClick = val;

		val = a2.getVal();
		val.globalVal = 80.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a2.lastCost = val;

		// Unlike a1, this activity has nonzero lastClick and lastCost, equal to its click and cost
		// totals (10 and 80).
		a2.updateTime = 1511319423773L;
		a2.isUpdate = true;

		ActivityInfo a3 = new ActivityInfo();
		// a3 and a4 carry positive mainMeetIds, while the other four use -1.
		a3.mainMeetId = 198L;
		a3.activityId = 3211L;
		a3.alpha = 1.5;
		a3.beta = 2.0;
		a3.count = 0.0;
		a3.reward = 0;
		a3.source = 1L;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a3.hisRequest = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a3.hisSend = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a3.hisClick = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a3.hisCost = val;

		val = a3.getVal();
		val.globalVal = 1180;
		val.appVal = 810;
		val.slotVal = 0.0;
		a3.send = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a3.directSend = val;

		val = a3.getVal();
		val.globalVal = 3685;
		val.appVal = 2257;
		val.slotVal = 0;
		a3.request = val;

		val = a3.getVal();
		val.globalVal = 203;
		val.appVal = 153;
		val.slotVal = 103;
		// This is the first activity with nonzero slot values, found in directRequest,
		// directClick, directCost, click and cost.
		a3.directRequest = val;

		val = a3.getVal();
		val.globalVal = 2428;
		val.appVal = 1585.0;
		val.slotVal = 29.0;
		a3.click = val;

		val = a3.getVal();
		val.globalVal = 0;
		val.appVal = 0;
		val.slotVal = 126;
		a3.directClick = val;

		val = a3.getVal();
		val.globalVal = 68287.0;
		val.appVal = 52995.0;
		val.slotVal = 830.0;
		a3.cost = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 3000.0;
		a3.directCost = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a3.lastSend = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a3.lastRequest = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a3.lastClick = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a3.lastCost = val;

		a3.updateTime = 1511319423773L;
		a3.isUpdate = true;

		ActivityInfo a4 = new ActivityInfo();
		a4.mainMeetId = 405L;
		a4.activityId = 3294L;
		a4.alpha = 1.5;
		a4.beta = 2.0;
		a4.count = 0.0;
		a4.reward = 0;
		a4.source = 1L;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a4.hisRequest = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a4.hisSend = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a4.hisClick = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a4.hisCost = val;

		val = a3.getVal();
		val.globalVal = 35296.0;
		val.appVal = 5048.0;
		val.slotVal = 0.0;
		a4.send = val;

		val = a3.getVal();
		val.globalVal = 201;
		val.appVal = 151;
		val.slotVal = 100;
		// a4 is the only activity with nonzero global values in its direct counters (directSend,
		// directClick, directCost).
		a4.directSend = val;

		val = a3.getVal();
		val.globalVal = 80522.0;
		val.appVal = 7160.0;
		val.slotVal = 888.0;
		a4.request = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a4.directRequest = val;

		val = a3.getVal();
		val.globalVal = 24510.0;
		val.appVal = 4248.0;
		val.slotVal = 730.0;
		a4.click = val;

		val = a3.getVal();
		val.globalVal = 1418;
		val.appVal = 0;
		val.slotVal = 0;
		a4.directClick = val;

		val = a3.getVal();
		val.globalVal = 479735.0;
		val.appVal = 130190.0;
		val.slotVal = 22656;
		a4.cost = val;

		val = a3.getVal();
		val.globalVal = 41640;
		val.appVal = 0;
		val.slotVal = 0;
		a4.directCost = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a4.lastSend = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a4.lastRequest = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a4.lastClick = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a4.lastCost = val;
		a4.updateTime = 1511319423773L;
		a4.isUpdate = true;

		ActivityInfo a5 = new ActivityInfo();
		a5.mainMeetId = -1L;
		a5.activityId = 5188L;
		a5.alpha = 1.5;
		a5.beta = 2.0;
		a5.count = 0.0;
		a5.reward = 0;
		a5.source = 1L;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a5.hisRequest = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a5.hisSend = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a5.hisClick = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a5.hisCost = val;

		val = a3.getVal();
		val.globalVal = 5061;
		val.appVal = 0;
		val.slotVal = 0;
		a5.send = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a5.directSend = val;

		val = a3.getVal();
		val.globalVal = 10858;
		val.appVal = 0;
		val.slotVal = 0;
		a5.request = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a5.directRequest = val;

		val = a3.getVal();
		val.globalVal = 2111;
		val.appVal = 0;
		val.slotVal = 0;
		a5.click = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a5.directClick = val;

		val = a3.getVal();
		val.globalVal = 52155;
		val.appVal = 0;
		val.slotVal = 0;
		a5.cost = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a5.directCost = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a5.lastSend = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a5.lastRequest = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a5.lastClick = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a5.lastCost = val;

		a5.updateTime = 1511319423773L;
		a5.isUpdate = true;

		ActivityInfo a6 = new ActivityInfo();
		a6.mainMeetId = -1L;
		a6.activityId = 5508L;
		a6.alpha = 1.5;
		a6.beta = 2.0;
		a6.count = 0.0;
		// Unlike the other five, a6 gets no source here; it receives one only in the reset block
		// before the list is built.
		a6.reward = 0;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a6.hisRequest = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a6.hisSend = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a6.hisClick = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a6.hisCost = val;

		val = a3.getVal();
		val.globalVal = 62512;
		val.appVal = 11937;
		val.slotVal = 11915;
		a6.send = val;

		val = a3.getVal();
		val.globalVal = 0;
		val.appVal = 0;
		// a6's direct counters hold slot values only, and these sit close to its plain slot
		// values, for example 11845 direct sends against 11915 sends.
		val.slotVal = 11845;
		a6.directSend = val;

		val = a3.getVal();
		val.globalVal = 285900;
		val.appVal = 20767;
		val.slotVal = 10839;
		a6.request = val;

		val = a3.getVal();
		val.globalVal = 0;
		val.appVal = 0;
		val.slotVal = 10839;
		a6.directRequest = val;

		val = a3.getVal();
		val.globalVal = 80557;
		val.appVal = 2204;
		val.slotVal = 2203;
		a6.click = val;

		val = a3.getVal();
		val.globalVal = 0;
		val.appVal = 0;
		val.slotVal = 2198;
		a6.directClick = val;

		val = a3.getVal();
		val.globalVal = 2237179;
		val.appVal = 62512;
		val.slotVal = 62512;
		a6.cost = val;

		val = a3.getVal();
		val.globalVal = 0;
		val.appVal = 0;
		val.slotVal = 63074;
		a6.directCost = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a6.lastSend = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a6.lastRequest = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a6.lastClick = val;

		val = a3.getVal();
		val.globalVal = 0.0;
		val.appVal = 0.0;
		val.slotVal = 0.0;
		a6.lastCost = val;

		a6.updateTime = 1511319423773L;
		a6.isUpdate = true;

		// alist is mutated inside the loop and stays the same list that mainMeet.activityInfo
		// points to.
		ArrayList<ActivityInfo> alist = new ArrayList<ActivityInfo>();

		// Every activity is given source 1 before the first call; for a6 this is the only place
		// its source is set.
		a1.source = 1l;
		a2.source = 1l;
		a3.source = 1l;
		a4.source = 1l;
		a5.source = 1l;
		a6.source = 1l;

		// Insertion order fixes each activity's index (1002 at 0 through 5508 at 5), and the
		// replacement branches below depend on those indices.
		alist.add(a1);
		alist.add(a2);
		alist.add(a3);
		alist.add(a4);
		alist.add(a5);
		alist.add(a6);
		// cnt2 counts wins for 1002 and cnt1 counts wins for 2071, while cnt3 to cnt6 follow list
		// order for 3211, 3294, 5188 and 5508.
		int cnt1 = 0;
		int cnt2 = 0;
		int cnt3 = 0;
		int cnt4 = 0;
		int cnt5 = 0;
		int cnt6 = 0;
		MainMeet mainMeet = new MainMeet();
		mainMeet.activityInfo = alist;
		// On the first call there is no saved activity list, so select receives null; later calls
		// receive the list returned by the previous call.
		mainMeet.mainMeetActivitysList = null;
		for (int i = 0; i < 10000; i++) {
			// select must return at least one activity, because acts.get(0) below throws on an
			// empty list.
			MainMeet mainmet = ActivitySelector.select(mainMeet);
			List<ActivityInfo> acts = mainmet.activityInfo;
			System.out.println("acts.size="+acts.size());
			List<List<Long>> saveAct = mainmet.mainMeetActivitysList;
			System.out.println("***************************************");
			// Only the first returned activity is looked at; its id chooses which list slot to
			// overwrite and which counter to increment.
			if (acts.get(0).activityId == 1002l) {
				// The returned object replaces the original at the matching index, so any state it
				// carries feeds the next round, for example updated alpha, beta or count.
				alist.set(0, acts.get(0));
				mainMeet.activityInfo = alist;
				// Carries the selector's saved list into the next round; if the first id matches
				// none of the six, mainMeet is left as it was and the next call repeats the same
				// input.
				mainMeet.mainMeetActivitysList = saveAct;
				cnt2++;
			} else if (acts.get(0).activityId == 2071l) {
				alist.set(1, acts.get(0));
				mainMeet.activityInfo = alist;
				mainMeet.mainMeetActivitysList = saveAct;
				cnt1++;
			} else if (acts.get(0).activityId == 3211l) {
				alist.set(2, acts.get(0));
				mainMeet.activityInfo = alist;
				mainMeet.mainMeetActivitysList = saveAct;
				cnt3++;
			} else if (acts.get(0).activityId == 3294l) {
				alist.set(3, acts.get(0));
				mainMeet.activityInfo = alist;
				mainMeet.mainMeetActivitysList = saveAct;
				cnt4++;
			} else if (acts.get(0).activityId == 5188l) {
				alist.set(4, acts.get(0));
				mainMeet.activityInfo = alist;
				mainMeet.mainMeetActivitysList = saveAct;
				cnt5++;
			} else if (acts.get(0).activityId == 5508l) {
				alist.set(5, acts.get(0));
				mainMeet.activityInfo = alist;
				mainMeet.mainMeetActivitysList = saveAct;
				cnt6++;
			}
		}
		// Each iteration increments at most one counter, so the six values add up to 10000 only if
		// every first activity has one of the six ids.
		System.out.println("cnt1 = " + cnt1 + " cnt2=" + cnt2 + " cnt3=" + cnt3 + " cnt4=" + cnt4 + " cnt5=" + cnt5
				+ " cnt6=" + cnt6);
	}

	/**
	 * Sorts Integers in descending order: compare(3, 5) returns 5 - 3 = 2, a positive value, so 5
	 * is placed before 3.
	 */
	public Comparator<Integer> iComparator = new Comparator<Integer>() {
		@Override
		public int compare(Integer c1, Integer c2) {
			return c2 - c1;
		}
	};

	/**
	 * Each row prints slot, app and global columns in that order; for request, click and cost the
	 * slot column comes from the direct counter and the other two from the plain counter.
	 */
	public static void print(ActivityInfo act) {
		System.out.println("-----------" + act.mainMeetId + "-----------");
		System.out.println("-----------" + act.activityId + "-----------");
		// Every Val field read here must be non-null, otherwise the string concatenation throws a
		// NullPointerException.
		System.out.println("request = " + act.directRequest.slotVal + "\t" + act.request.appVal
				+ "\t" + act.request.globalVal);
		System.out.println("click = " + act.directClick.slotVal + "\t" + act.click.appVal + "\t"
				+ act.click.globalVal);

		System.out.println("alpha=" + act.alpha);
		System.out.println("beta=" + act.beta);
		System.out.println("reward=" + act.reward);
		// missRequest is printed but never assigned in this test, so for these activities it shows
		// whatever value the ActivityInfo object already holds.
		System.out.println("missRequest=" + act.missRequest);
		System.out.println("count=" + act.count);

		System.out.println("cost = " + act.directCost.slotVal + "\t" + act.cost.appVal + "\t"
				+ act.cost.globalVal);

		// The last and historical rows read all three columns from the same counter, unlike the
		// request, click and cost rows above.
		System.out.println("lastRequest = " + act.lastRequest.slotVal + "\t"
				+ act.lastRequest.appVal + "\t" + act.lastRequest.globalVal);
		System.out.println("lastClick = " + act.lastClick.slotVal + "\t" + act.lastClick.appVal
				+ "\t" + act.lastClick.globalVal);
		System.out.println("hisRequest = " + act.hisRequest.slotVal + "\t" + act.hisRequest.appVal
				+ "\t" + act.hisRequest.globalVal);

	}

	/**
	 * Prints the list size once, then calls print on each activity in list order; an empty list
	 * prints only the size line.
	 */
	public static void actPrint(List<ActivityInfo> arr) {
		System.out.println("arr.size()=" + arr.size());
		for (ActivityInfo act : arr) {
			print(act);
		}
	}
}
