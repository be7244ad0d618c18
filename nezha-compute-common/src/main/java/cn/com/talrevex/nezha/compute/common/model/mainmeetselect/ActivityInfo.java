package cn.com.talrevex.nezha.compute.common.model.mainmeetselect;

import java.io.Serializable;

/**
 * One candidate activity of a main meet (mainMeetId -1 or 0: none) with its Beta posterior and its
 * counters: current, direct (on the slot), last round, history and missed requests, each at slot,
 * app and global level.
 */
public class ActivityInfo implements Serializable {
    public long mainMeetId;
    public long activityId;
    public long source;
    public double alpha = 1.5;
    public double beta = 2.0;
    public double count;
    public double reward;
    public boolean isUpdate;
    public long updateTime;

    public Val request;
    public Val click;
    public Val send;
    public Val cost;
    public Val directRequest;
    public Val directClick;
    public Val directSend;
    public Val directCost;
    public Val lastRequest;
    public Val lastClick;
    public Val lastSend;
    public Val lastCost;
    public Val hisRequest;
    public Val hisClick;
    public Val hisSend;
    public Val hisCost;
    public Val missRequest;

    /**
     * A new, zeroed counter.
     */
    public Val getVal() {
        return new Val();
    }

    /**
     * One counter at slot, app and global level.
     */
    public static class Val implements Serializable {
        public double slotVal;
        public double appVal;
        public double globalVal;
    }
}
