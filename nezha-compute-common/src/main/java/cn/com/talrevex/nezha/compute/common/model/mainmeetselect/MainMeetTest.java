/*
 * Calls ActivitySelector.select repeatedly on five hand-built ActivityInfo records and tallies
 * which activity comes back first. Each record's counters are filled from getVal() results, and
 * the records go into one list wrapped in a MainMeet. After every round, the first returned
 * activity is written back into its fixed slot of that list, and the returned nested id list goes
 * along with it, so the next call sees the updated state. Tallies for activity 1816, activity 1977
 * and the three main-meet-200 activities are printed at the end; nothing is asserted.
 */
package cn.com.talrevex.nezha.compute.common.model.mainmeetselect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import junit.framework.TestCase;

public class MainMeetTest extends TestCase {

    /**
     * Prints a blank line before each test so that output from consecutive tests stays visually
     * separated.
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        System.out.println();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        System.out.println();
    }

    /**
     * Orders integers from largest to smallest by returning c2 - c1; for example, compare(3, 5)
     * returns 2, which places 5 first.
     */
    public Comparator<Integer> iComparator = new Comparator<Integer>() {
        public int compare(Integer c1, Integer c2) {
            return c2 - c1;
        }
    };


  // ************************测试***********************************************/
 public void testBayesianBandit() throws Exception {

        new ActivitySelector();
     // a1 belongs to main meet 100 and carries explicit alpha, beta and count values. a2 below
     // gets exactly the same three values, so the two start from identical priors and differ only
     // in their counters.
     ActivityInfo a1 = new ActivityInfo();
     a1.mainMeetId = 100;
     a1.activityId = 1816;
     a1.alpha = 1.990099501;
     a1.beta = 6.4108955089999995;
     a1.count = 4.90099501;
     a1.reward = 0;
     a1.source = 1;

     // Every counter is set from its own getVal() call, so val is re-pointed before each
     // assignment instead of the previous Val being edited in place.
     ActivityInfo.Val val = a1.getVal();
     val.globalVal = 0.0;
     val.appVal = 0.0;
     val.slotVal = 0.0;
     a1.hisRequest = val;

     val = a1.getVal();
     val.globalVal = 0.0;
     val.appVal = 0.0;
     val.slotVal = 0.0;
     a1.hisClick = val;

     val = a1.getVal();
     val.globalVal = 0.0;
     val.appVal = 0.0;
     val.slotVal = 0.0;
     a1.hisCost = val;

     val = a1.getVal();
     val.globalVal = 0.0;
     val.appVal = 0.0;
     val.slotVal = 0.0;
     a1.hisSend = val;

     // Current totals for a1: send and directSend share one set of numbers, while request, click
     // and cost, plain and direct, all repeat 4410 / 782 / 273 at global, app and slot level.
     val = a1.getVal();
     val.globalVal = 5723;
     val.appVal = 1118;
     val.slotVal = 338;

     a1.send = val ;

     val = a1.getVal();
     val.globalVal = 5723;
     val.appVal = 1118;
     val.slotVal = 338;
     a1.directSend = val ;

     val = a1.getVal();
     val.globalVal = 4410;
     val.appVal = 782;
     val.slotVal = 273;

     a1.request= val ;

     val = a1.getVal();
     val.globalVal = 4410;
     val.appVal = 782;
     val.slotVal = 273;

     a1.directRequest =  val ;

     val = a1.getVal();
     val.globalVal = 4410;
     val.appVal = 782;
     val.slotVal = 273;

     a1.click = val;

     val = a1.getVal();
     val.globalVal = 4410;
     val.appVal = 782;
     val.slotVal = 273;
     a1.directClick = val;

     val = a1.getVal();
     val.globalVal = 4410;
     val.appVal = 782;
     val.slotVal = 273;

     a1.cost = val ;

     val = a1.getVal();
     val.globalVal = 4410;
     val.appVal = 782;
     val.slotVal = 273;

     a1.directCost = val ;

     // The last*, his* and missRequest counters start at zero for every fixture, so only the
     // cumulative counters above carry data.
     val = a1.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a1.lastSend = val ;

     val = a1.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a1.lastRequest = val ;

     val = a1.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a1.lastClick = val ;

     val = a1.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a1.lastCost = val ;

     val = a1.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;
     a1.missRequest = val;

     // All five fixtures share this updateTime and isUpdate = true.
     a1.updateTime = 1511319423773L;
     a1.isUpdate = true;

     ActivityInfo a2 = new ActivityInfo();
     // mainMeetId -1 puts a2 outside any main meet as far as this test's report goes; the print
     // below shows activityId instead whenever the id is -1 or 0.
     a2.mainMeetId = -1;
     a2.activityId = 1977;
     a2.alpha = 1.990099501;
     a2.beta = 6.4108955089999995;
     a2.count = 4.90099501;
     a2.reward = 0;
     a2.source = 1;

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

     // a2 carries far more volume than a1, for example a global send of 70803 against 5723, with
     // click and cost again equal to request.
     val = a2.getVal();
     val.globalVal = 70803;
     val.appVal = 4640;
     val.slotVal = 4636;

     a2.send = val ;

     val = a2.getVal();
     val.globalVal = 70803;
     val.appVal = 4640;
     val.slotVal = 4636;

     a2.directSend = val ;

     val = a2.getVal();
     val.globalVal = 50527;
     val.appVal = 3903;
     val.slotVal = 3423;

     a2.request= val ;

     val = a2.getVal();
     val.globalVal = 50527;
     val.appVal = 3903;
     val.slotVal = 3423;

     a2.directRequest =  val ;

     val = a2.getVal();
     val.globalVal = 50527;
     val.appVal = 3903;
     val.slotVal = 3423;

     a2.click = val;

     val = a2.getVal();
     val.globalVal = 50527;
     val.appVal = 3903;
     val.slotVal = 3423;
     a2.directClick = val;

     val = a2.getVal();
     val.globalVal = 50527;
     val.appVal = 3903;
     val.slotVal = 3423;

     a2.cost = val ;

     val = a2.getVal();
     val.globalVal = 50527;
     val.appVal = 3903;
     val.slotVal = 3423;

     a2.directCost = val ;

     val = a2.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a2.lastSend = val ;

     val = a2.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a2.lastRequest = val ;

     val = a2.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a2.lastClick = val ;

     val = a2.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a2.lastCost = val ;

     val = a1.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;
     a2.missRequest = val;

     a2.updateTime = 1511319423773L;
     a2.isUpdate = true;

     // a3, a4 and a5 share mainMeetId 200 and set no alpha, beta, count or reward, so those fields
     // keep whatever a new ActivityInfo holds.
     ActivityInfo a3 = new ActivityInfo();
     a3.mainMeetId = 200;
     a3.activityId = 1989;
     a3.source = 1;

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

     // The three main-meet-200 fixtures use identical counters, with global values stepping from
     // 200 for send up to 207 for directCost. Nothing in their data separates them, so only the
     // selector's sampling can.
     val = a3.getVal();
     val.globalVal = 200;
     val.appVal = 150;
     val.slotVal = 100;

     a3.send = val ;

     val = a3.getVal();
     val.globalVal = 201;
     val.appVal = 151;
     val.slotVal = 100;

     a3.directSend = val ;

     val = a3.getVal();
     val.globalVal = 202;
     val.appVal = 152;
     val.slotVal = 100;

     a3.request= val ;

     val = a3.getVal();
     val.globalVal = 203;
     val.appVal = 153;
     val.slotVal = 103;

     a3.directRequest =  val ;

     val = a3.getVal();
     val.globalVal = 204;
     val.appVal = 154;
     val.slotVal = 104;

     a3.click = val;

     val = a3.getVal();
     val.globalVal = 205;
     val.appVal = 155;
     val.slotVal = 105;
     a3.directClick = val;

     val = a3.getVal();
     val.globalVal = 206;
     val.appVal = 156;
     val.slotVal = 106;

     a3.cost = val ;

     val = a3.getVal();
     val.globalVal = 207;
     val.appVal = 157;
     val.slotVal = 107;

     a3.directCost = val ;

     val = a3.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a3.lastSend = val ;

     val = a3.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a3.lastRequest = val ;

     val = a3.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a3.lastClick = val ;

     val = a3.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a3.lastCost = val ;

     val = a1.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;
     a3.missRequest = val;

     a3.updateTime = 1511319423773L;
     a3.isUpdate = true;



     ActivityInfo a4 = new ActivityInfo();
     a4.mainMeetId = 200;
     a4.activityId = 2000;
     a4.source = 1;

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
     val.globalVal = 200;
     val.appVal = 150;
     val.slotVal = 100;

     a4.send = val ;

     val = a3.getVal();
     val.globalVal = 201;
     val.appVal = 151;
     val.slotVal = 100;

     a4.directSend = val ;

     val = a3.getVal();
     val.globalVal = 202;
     val.appVal = 152;
     val.slotVal = 100;

     a4.request= val ;

     val = a3.getVal();
     val.globalVal = 203;
     val.appVal = 153;
     val.slotVal = 103;

     a4.directRequest =  val ;

     val = a3.getVal();
     val.globalVal = 204;
     val.appVal = 154;
     val.slotVal = 104;

     a4.click = val;

     val = a3.getVal();
     val.globalVal = 205;
     val.appVal = 155;
     val.slotVal = 105;
     a4.directClick = val;

     val = a3.getVal();
     val.globalVal = 206;
     val.appVal = 156;
     val.slotVal = 106;

     a4.cost = val ;

     val = a3.getVal();
     val.globalVal = 207;
     val.appVal = 157;
     val.slotVal = 107;

     a4.directCost = val ;

     val = a3.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a4.lastSend = val ;

     val = a3.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a4.lastRequest = val ;

     val = a3.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a4.lastClick = val ;

     val = a3.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;

     a4.lastCost = val ;

     val = a1.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;
     a4.missRequest = val;

     a4.updateTime = 1511319423773L;
     a4.isUpdate = true;



     ActivityInfo a5 = new ActivityInfo();
     a5.mainMeetId = 200;
     a5.activityId = 2100;
     a5.source = 1;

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
     val.globalVal = 200;
     val.appVal = 150;
     val.slotVal = 100;
     a5.send = val;

     val = a3.getVal();
     val.globalVal = 201;
     val.appVal = 151;
     val.slotVal = 100;
     a5.directSend = val;

     val = a3.getVal();
     val.globalVal = 202;
     val.appVal = 152;
     val.slotVal = 100;
     a5.request = val;

     val = a3.getVal();
     val.globalVal = 203;
     val.appVal = 153;
     val.slotVal = 103;
     a5.directRequest =  val;

     val = a3.getVal();
     val.globalVal = 204;
     val.appVal = 154;
     val.slotVal = 104;
     a5.click = val;

     val = a3.getVal();
     val.globalVal = 205;
     val.appVal = 155;
     val.slotVal = 105;
     a5.directClick = val;

     val = a3.getVal();
     val.globalVal = 206;
     val.appVal = 156;
     val.slotVal = 106;
     a5.cost = val;

     val = a3.getVal();
     val.globalVal = 207;
     val.appVal = 157;
     val.slotVal = 107;
     a5.directCost = val;

     val = a3.getVal();
     val.globalVal = 0.0;
     val.appVal = 0;
     val.slotVal = 0;
     a5.lastSend = val ;

     val = a3.getVal();
     val.globalVal = 0.0;
     val.appVal = 0;
     val.slotVal = 0;
     a5.lastRequest = val ;

     val = a3.getVal();
     val.globalVal = 0.0;
     val.appVal = 0;
     val.slotVal = 0;
     a5.lastClick = val ;

     val = a3.getVal();
     val.globalVal = 0.0;
     val.appVal = 0;
     val.slotVal = 0;
     a5.lastCost = val ;

     val = a1.getVal();
     val.globalVal = 0;
     val.appVal = 0;
     val.slotVal = 0;
     a5.missRequest = val;

     a5.updateTime = 1511319423773L;
     a5.isUpdate = true;

     // List order fixes each fixture's index: a1 at 0, a2 at 1, and a3 to a5 at 2 to 4. The
     // write-back branches below depend on this order.
     ArrayList<ActivityInfo> alist = new ArrayList<>();

     a1.source = 1;
     a2.source = 1;
     a3.source = 1;
     a4.source = 1;
     a5.source = 1;

     alist.add(a1);
     alist.add(a2);
     alist.add(a3);
     alist.add(a4);
     alist.add(a5);

    // cnt1 counts rounds won by activity 1816, cnt2 counts rounds won by 1977, and cnt3 counts
    // rounds won by any of the three main-meet-200 activities combined.
    int cnt1 = 0;
    int cnt2 = 0;
    int cnt3 = 0;

    MainMeet mainMeet = new MainMeet();
    mainMeet.activityInfo = alist;
    // No nested id list is supplied on the first call; later rounds pass back what select
    // returned.
    mainMeet.mainMeetActivitysList = null;
     // The bound of 10000 is never reached: the break at i == 1000 ends the loop after 1001 rounds
     // (i = 0 through 1000), and that last round's write-back still runs before the break.
     for (int i=0; i<10000; i++) {
         // Each round passes the shared mainMeet to select, and the first activity of its result
         // counts as the round's winner. An empty activityInfo in the result would therefore throw
         // on acts.get(0).
         MainMeet  mainmeet = ActivitySelector.select(mainMeet);

         List<ActivityInfo> acts = mainmeet.activityInfo;
         System.out.println("acts.size=" + acts.size());
         List<List<Long>> saveAct = mainmeet.mainMeetActivitysList;

         // Reports the main meet id when the winner belongs to one, and its own activityId
         // otherwise; for example, a2 with -1 prints 1977 and a3 prints 200.
         if (acts.get(0).mainMeetId != -1 && acts.get(0).mainMeetId != 0){
             System.out.println((i + 1) + "th act = " + acts.get(0).mainMeetId +  " alpha=" + acts.get(0).alpha + " beta=" + acts.get(0).beta);
         } else {
             System.out.println((i + 1) + "th act = " + acts.get(0).activityId + " alpha=" + acts.get(0).alpha + " beta=" + acts.get(0).beta);
         }
         actPrint(acts);
         System.out.println("***************************************");

         // update 主活动
         if(acts.get(0).activityId == 1977){
             alist.set(1, acts.get(0));
             // alist is already mainMeet.activityInfo, so this reassignment keeps the same list;
             // the set call is what changes the data.
             mainMeet.activityInfo = alist;
             mainMeet.mainMeetActivitysList = saveAct;
             cnt2 ++;
         } else if(acts.get(0).activityId == 1816){
             alist.set(0, acts.get(0));
             mainMeet.activityInfo = alist;
             mainMeet.mainMeetActivitysList = saveAct;
             cnt1 ++;
         } else if(acts.get(0).activityId == 1989) {
             alist.set(2, acts.get(0));
             mainMeet.activityInfo = alist;
             mainMeet.mainMeetActivitysList = saveAct;
             cnt3 ++;
         }else if(acts.get(0).activityId == 2000) {
             alist.set(3, acts.get(0));
             mainMeet.activityInfo = alist;
             mainMeet.mainMeetActivitysList = saveAct;
             cnt3 ++;
         }else if(acts.get(0).activityId == 2100) {
             alist.set(4, acts.get(0));
             mainMeet.activityInfo = alist;
             mainMeet.mainMeetActivitysList = saveAct;
             cnt3 ++;
         }

        if (i == 1000) break;

     }

     // The three tallies add up to 1001 only when every round's winner is one of the five ids.
     System.out.println("cnt1 = " + cnt1 + " cnt2=" + cnt2 + " cnt3=" + cnt3);
 }

    /**
     * Prints one record. The request, click and cost lines take the slot figure from the direct*
     * counter but the app and global figures from the plain counter, in slot, app, global order.
     */
    public static void print(ActivityInfo act){
        System.out.println("-----------" + act.mainMeetId + "-----------");
        System.out.println("-----------" + act.activityId + "-----------");
        // Every counter read here must be non-null; a record lacking directRequest, lastClick or
        // any other counter used would throw NullPointerException.
        System.out.println("request = " + act.directRequest.slotVal + "\t" +  act.request.appVal + "\t" + act.request.globalVal);
        System.out.println("click = " + act.directClick.slotVal + "\t" + act.click.appVal + "\t" + act.click.globalVal);
        System.out.println("alpha=" + act.alpha);
        System.out.println("beta=" + act.beta);
        System.out.println("reward=" + act.reward);
        // missRequest is printed by concatenating the Val object itself rather than its three
        // fields.
        System.out.println("missRequest=" + act.missRequest);
        System.out.println("count=" + act.count);
        System.out.println("cost = " + act.directCost.slotVal + "\t" +act.cost.appVal + "\t" + act.cost.globalVal);
        System.out.println("lastRequest = " + act.lastRequest.slotVal + "\t" + act.lastRequest.appVal + "\t" + act.lastRequest.globalVal);
        System.out.println("lastClick = " + act.lastClick.slotVal + "\t" + act.lastClick.appVal + "\t" + act.lastClick.globalVal);
        System.out.println("hisRequest = " + act.hisRequest.slotVal + "\t" + act.hisRequest.appVal + "\t" + act.hisRequest.globalVal);

    }
    /**
     * Prints the list size, then each record in list order via print.
     */
    public static void actPrint(List<ActivityInfo> arr){
        System.out.println("arr.size()=" + arr.size());
        for (ActivityInfo act : arr){
            print(act);
        }
    }
}
