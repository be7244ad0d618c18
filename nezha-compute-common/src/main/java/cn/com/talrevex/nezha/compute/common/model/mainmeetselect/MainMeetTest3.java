/*
 * Drives ActivitySelector.select for 10000 rounds over six hand-built ActivityInfo records and
 * counts which activity id comes back first in each round. Each record is filled field by field
 * with Val objects taken from getVal, and all six go into one list attached to a MainMeet. After
 * every round the first returned record is written back into its fixed slot in that list, and the
 * returned mainMeetActivitysList is carried into the next call, so each round sees the previous
 * round's output. The per-id counts are printed at the end, and nothing is asserted.
 */
package cn.com.talrevex.nezha.compute.common.model.mainmeetselect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import junit.framework.TestCase;

/**
 * As a JUnit 3 TestCase, testBayesianBandit runs because of its test prefix, with setUp before it
 * and tearDown after it.
 */
public class MainMeetTest3 extends TestCase {
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // The blank line only separates this test's console output from earlier text.
        System.out.println();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        // The blank line separates the end of this test's output from whatever is printed next.
        System.out.println();
    }

    public void testBayesianBandit() throws Exception {
        // The new instance is not kept; every selection below goes through the static select call.
        new ActivitySelector();

        // a1 is activity 1002 with mainMeetId -1. Its only nonzero counters are global values:
        // hisRequest and request at 1, click at 61603 and cost at 927374.
        ActivityInfo a1 = new ActivityInfo();
        a1.mainMeetId = -1L;
        a1.activityId = 1002L;
        a1.alpha = 1.5;
        a1.beta = 2.0;
        a1.count = 0;
        a1.reward = 0;
        a1.source = 1L;
        // Each Val is filled in global, app, slot order and then stored in one named field. The
        // variable val is reused for the next getVal result, so whether two fields share one
        // object depends on what getVal returns.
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
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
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
        a1.click = val;
        val = a1.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a1.directClick = val;
        val = a1.getVal();
        val.globalVal = 927374;
        val.appVal = 0;
        val.slotVal = 0;
        a1.cost = val;
        val = a1.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a1.directCost = val;
        val = a1.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a1.lastSend = val;
        val = a1.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a1.lastRequest = val;
        val = a1.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a1.lastClick = val;
        val = a1.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a1.lastCost = val;
        // a1's updateTime differs from the other five records, which all use the same value.
        a1.updateTime = 1531670400000L;
        a1.isUpdate = true;

        // a2 is activity 2071 with mainMeetId -1. Only global values are nonzero: request 168,
        // click 10 and cost 80, with lastClick 10 and lastCost 80 matching them.
        ActivityInfo a2 = new ActivityInfo();
        a2.mainMeetId = -1L;
        a2.activityId = 2071L;
        a2.alpha = 1.5;
        a2.beta = 2.0;
        a2.count = 0;
        a2.reward = 0;
        a2.source = 1L;
        val = a2.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a2.hisRequest = val;
        val = a2.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a2.hisSend = val;
        val = a2.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a2.hisClick = val;
        val = a2.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a2.hisCost = val;
        val = a2.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a2.send = val;
        val = a2.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a2.directSend = val;
        val = a2.getVal();
        val.globalVal = 168;
        val.appVal = 0;
        val.slotVal = 0;
        a2.request = val;
        val = a2.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a2.directRequest = val;
        val = a2.getVal();
        val.globalVal = 10;
        val.appVal = 0;
        val.slotVal = 0;
        a2.click = val;
        val = a2.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a2.directClick = val;
        val = a2.getVal();
        val.globalVal = 80;
        val.appVal = 0;
        val.slotVal = 0;
        a2.cost = val;
        val = a2.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a2.directCost = val;
        val = a2.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a2.lastSend = val;
        val = a2.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a2.lastRequest = val;
        val = a2.getVal();
        val.globalVal = 10;
        val.appVal = 0;
        val.slotVal = 0;
        a2.lastClick = val;
        val = a2.getVal();
        val.globalVal = 80;
        val.appVal = 0;
        val.slotVal = 0;
        a2.lastCost = val;
        a2.updateTime = 1511319423773L;
        a2.isUpdate = true;


        // a3 is activity 3211, the only record with mainMeetId 198. It fills all three levels for
        // send, request, directRequest, click and cost, and sets directClick and directCost at
        // slot level only, to 126 and 3000.
        ActivityInfo a3 = new ActivityInfo();
        a3.mainMeetId = 198L;
        a3.activityId = 3211L;
        a3.alpha = 1.5;
        a3.beta = 2.0;
        a3.count = 0;
        a3.reward = 0;
        a3.source = 1L;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a3.hisRequest = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a3.hisSend = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a3.hisClick = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a3.hisCost = val;
        val = a3.getVal();
        val.globalVal = 1180;
        val.appVal = 810;
        val.slotVal = 0;
        a3.send = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a3.directSend = val;
        val = a3.getVal();
        val.globalVal = 200;
        val.appVal = 150;
        val.slotVal = 100;
        a3.request = val;
        val = a3.getVal();
        val.globalVal = 203;
        val.appVal = 153;
        val.slotVal = 103;
        // print shows this slotVal, 103, on the request line, next to request's app and global
        // values, 150 and 200.
        a3.directRequest = val;
        val = a3.getVal();
        val.globalVal = 2428;
        val.appVal = 1585;
        val.slotVal = 29;
        a3.click = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 126;
        a3.directClick = val;
        val = a3.getVal();
        val.globalVal = 68287;
        val.appVal = 52995;
        val.slotVal = 830;
        a3.cost = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 3000;
        a3.directCost = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a3.lastSend = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a3.lastRequest = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a3.lastClick = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a3.lastCost = val;
        // A fresh getVal here keeps missRequest apart from lastCost; missRequest holds
        // 153/102/51.
        val = a3.getVal();
        val.globalVal = 153;
        val.appVal = 102;
        val.slotVal = 51;
        a3.missRequest = val;
        a3.updateTime = 1511319423773L;
        a3.isUpdate = true;


        // a4 is activity 3294 and shares mainMeetId 405 with a5. From here to the end of a6, every
        // Val comes from a3.getVal() rather than from the record being filled.
        ActivityInfo a4 = new ActivityInfo();
        a4.mainMeetId = 405L;
        a4.activityId = 3294L;
        a4.alpha = 1.5;
        a4.beta = 2.0;
        a4.count = 0;
        a4.reward = 0;
        a4.source = 1L;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a4.hisRequest = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a4.hisSend = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a4.hisClick = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a4.hisCost = val;
        val = a3.getVal();
        val.globalVal = 35296;
        val.appVal = 5048;
        val.slotVal = 0;
        a4.send = val;
        val = a3.getVal();
        val.globalVal = 201;
        val.appVal = 151;
        val.slotVal = 100;
        a4.directSend = val;
        val = a3.getVal();
        val.globalVal = 150;
        val.appVal = 100;
        val.slotVal = 50;
        a4.request = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a4.directRequest = val;
        val = a3.getVal();
        val.globalVal = 24510;
        val.appVal = 4248;
        val.slotVal = 730;
        a4.click = val;
        val = a3.getVal();
        val.globalVal = 1418;
        val.appVal = 0;
        val.slotVal = 0;
        // print shows only directClick.slotVal and directCost.slotVal, which are both 0 for a4, so
        // the global values 1418 and 41640 never appear in the output.
        a4.directClick = val;
        val = a3.getVal();
        val.globalVal = 479735;
        val.appVal = 130190;
        val.slotVal = 22656;
        a4.cost = val;
        val = a3.getVal();
        val.globalVal = 41640;
        val.appVal = 0;
        val.slotVal = 0;
        a4.directCost = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a4.lastSend = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a4.lastRequest = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a4.lastClick = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a4.lastCost = val;
        // Same as a3: missRequest is its own object holding 153/102/51.
        val = a3.getVal();
        val.globalVal = 153;
        val.appVal = 102;
        val.slotVal = 51;
        a4.missRequest = val;
        a4.updateTime = 1511319423773L;
        a4.isUpdate = true;


        // a5 is activity 5188 under mainMeetId 405. Apart from request (156/106/56), its counters
        // are global only: send 5061, click 2111 and cost 52155. missRequest is never assigned for
        // a5.
        ActivityInfo a5 = new ActivityInfo();
        a5.mainMeetId = 405L;
        a5.activityId = 5188L;
        a5.alpha = 1.5;
        a5.beta = 2.0;
        a5.count = 0;
        a5.reward = 0;
        a5.source = 1L;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a5.hisRequest = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a5.hisSend = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a5.hisClick = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a5.hisCost = val;
        val = a3.getVal();
        val.globalVal = 5061;
        val.appVal = 0;
        val.slotVal = 0;
        a5.send = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a5.directSend = val;
        val = a3.getVal();
        val.globalVal = 156;
        val.appVal = 106;
        val.slotVal = 56;
        a5.request = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a5.directRequest = val;
        val = a3.getVal();
        val.globalVal = 2111;
        val.appVal = 0;
        val.slotVal = 0;
        a5.click = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a5.directClick = val;
        val = a3.getVal();
        val.globalVal = 52155;
        val.appVal = 0;
        val.slotVal = 0;
        a5.cost = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a5.directCost = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a5.lastSend = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a5.lastRequest = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a5.lastClick = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a5.lastCost = val;

        a5.updateTime = 1511319423773L;
        a5.isUpdate = true;

        // a6 is activity 5508 with mainMeetId -1 and has the largest request, click and cost
        // values of the six, plus slot-only direct values. Its source is not set here; the block
        // after the list setup gives it 1. missRequest is never assigned for a6.
        ActivityInfo a6 = new ActivityInfo();
        a6.mainMeetId = -1L;
        a6.activityId = 5508L;
        a6.alpha = 1.5;
        a6.beta = 2.0;
        a6.count = 0;
        a6.reward = 0;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a6.hisRequest = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a6.hisSend = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a6.hisClick = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a6.hisCost = val;
        val = a3.getVal();
        val.globalVal = 62512;
        val.appVal = 11937;
        val.slotVal = 11915;
        a6.send = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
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
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a6.lastSend = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a6.lastRequest = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a6.lastClick = val;
        val = a3.getVal();
        val.globalVal = 0;
        val.appVal = 0;
        val.slotVal = 0;
        a6.lastCost = val;

        a6.updateTime = 1511319423773L;
        a6.isUpdate = true;

        ArrayList<ActivityInfo> alist = new ArrayList<ActivityInfo>();

        // These lines repeat source = 1 for a1 to a5 and are the only place where a6 gets a
        // source.
        a1.source = 1L;
        a2.source = 1L;
        a3.source = 1L;
        a4.source = 1L;
        a5.source = 1L;
        a6.source = 1L;

        // Insertion order fixes the indices the loop writes back to: indices 0 to 5 hold 1002,
        // 2071, 3211, 3294, 5188 and 5508. If this order changes without matching changes to the
        // alist.set indices, returned records land in the wrong slots.
        alist.add(a1);
        alist.add(a2);
        alist.add(a3);
        alist.add(a4);
        alist.add(a5);
        alist.add(a6);
        // cnt1 counts rounds won by 2071 and cnt2 counts rounds won by 1002. cnt3 to cnt6 count
        // 3211, 3294, 5188 and 5508, in list order.
        int cnt1 = 0;
        int cnt2 = 0;
        int cnt3 = 0;
        int cnt4 = 0;
        int cnt5 = 0;
        int cnt6 = 0;


        MainMeet mainMeet = new MainMeet();
        mainMeet.activityInfo = alist;
        // Because this starts as null, the first select call gets no carried-over list. Later
        // rounds get whatever list the previous matched round returned.
        mainMeet.mainMeetActivitysList = null;
        // Each round feeds its output back in, so results depend on round order as well as on the
        // starting data. Every round prints every returned record, so the console output grows
        // large.
        for(int i = 0; i < 10000; i++){
            // The loop reads only activityInfo and mainMeetActivitysList from the result.
            MainMeet mainmeet = ActivitySelector.select(mainMeet);
            List<ActivityInfo> acts = mainmeet.activityInfo;
            System.out.println("acts.size=" + acts.size());
            List<List<Long>> saveAct = mainmeet.mainMeetActivitysList;
            actPrint(acts);
            System.out.println("***************************************");

            // acts.get(0) throws IndexOutOfBoundsException if select returns an empty list. If the
            // first id is not one of the six, the loop changes neither alist, mainMeet nor any
            // counter for that round.
            if(acts.get(0).activityId == 1002){
                // The returned record replaces the starting record at its fixed index, so its
                // updated fields become the next round's input. Reassigning activityInfo keeps
                // mainMeet pointing at alist whatever select did with that field.
                alist.set(0, acts.get(0));
                mainMeet.activityInfo = alist;
                mainMeet.mainMeetActivitysList = saveAct;
                cnt2 += 1;
            }else if(acts.get(0).activityId == 2071){
                alist.set(1, acts.get(0));
                mainMeet.activityInfo = alist;
                mainMeet.mainMeetActivitysList = saveAct;
                cnt1 += 1;
            }else if(acts.get(0).activityId == 3211){
                alist.set(2, acts.get(0));
                mainMeet.activityInfo = alist;
                mainMeet.mainMeetActivitysList = saveAct;
                cnt3 += 1;
            }else if( acts.get(0).activityId == 3294){
                alist.set(3, acts.get(0));
                mainMeet.activityInfo = alist;
                mainMeet.mainMeetActivitysList = saveAct;
                cnt4 += 1;
            }else if(acts.get(0).activityId == 5188){
                alist.set(4, acts.get(0));
                mainMeet.activityInfo = alist;
                mainMeet.mainMeetActivitysList = saveAct;
                cnt5 += 1;
            }else if(acts.get(0).activityId == 5508){
                alist.set(5, acts.get(0));
                mainMeet.activityInfo = alist;
                mainMeet.mainMeetActivitysList = saveAct;
                cnt6 += 1;
            }
        }
        // The six counts add up to 10000 only if every round's first id was one of the six.
        System.out.println("cnt1 = " + cnt1 + " cnt2=" + cnt2 + " cnt3="+ cnt3+ " cnt4="+ cnt4 + " cnt5="+ cnt5 + " cnt6=" + cnt6);
    }
    /**
     * Orders integers in descending order by returning c2 - c1. For operands far apart, the int
     * subtraction overflows: for example, c2 = Integer.MAX_VALUE and c1 = -1 gives
     * Integer.MIN_VALUE, which reverses the order.
     */
    public Comparator<Integer> iComparator = new Comparator<Integer>() {
        @Override
        public int compare(Integer c1, Integer c2) {
            return (c2.intValue() - c1.intValue());
        }
    };

    /**
     * Every Val field read here must be non-null, or the call throws NullPointerException. Each
     * triple prints in slot, app, global order, but the request, click and cost lines take the
     * slot value from the direct field and the app and global values from the plain field.
     */
    public static void print(ActivityInfo act){
        System.out.println("-----------" + act.mainMeetId + "-----------");
        System.out.println("-----------" + act.activityId + "-----------");
        System.out.println("request = " + act.directRequest.slotVal + "\t" + act.request.appVal + "\t" + act.request.globalVal);
        System.out.println("click = " + act.directClick.slotVal + "\t" + act.click.appVal + "\t" + act.click.globalVal);
        System.out.println("alpha=" + act.alpha);
        System.out.println("beta=" + act.beta);
        System.out.println("reward=" + act.reward);
        // String concatenation prints missRequest through its toString, or the text null if the
        // field holds null.
        System.out.println("missRequest=" + act.missRequest);
        System.out.println("count=" + act.count);
        System.out.println("cost = " + act.directCost.slotVal + "\t" + act.cost.appVal + "\t" + act.cost.globalVal);
        System.out.println("lastRequest = " + act.lastRequest.slotVal + "\t" + act.lastRequest.appVal + "\t" + act.lastRequest.globalVal);
        System.out.println("lastClick = " + act.lastClick.slotVal + "\t" + act.lastClick.appVal + "\t" + act.lastClick.globalVal);
        System.out.println("hisRequest = " + act.hisRequest.slotVal + "\t" + act.hisRequest.appVal + "\t" + act.hisRequest.globalVal);

    }

    /**
     * Prints the list size, then each record through print in list order.
     */
    public static void actPrint(List<ActivityInfo> arr){
        System.out.println("arr.size()=" + arr.size());
        for(ActivityInfo act : arr){
            print(act);
        }
    }

}
