/*
 * Bundles the inputs of a showcase task query: a task object, a start and limit pair, and optional
 * bounds on push time and cancel time. Callers fill it through setters and pass it on, and the
 * class itself builds no query.
 */
package cn.com.talrevex.service.domain.queryparams;

import cn.com.talrevex.service.domain.dataobject.TalrevexShowcaseTaskDO;

import java.io.Serializable;
import java.util.Date;

public class AShowcaseTaskQueryEntity implements Serializable{
	
	private static final long serialVersionUID = 5736580373692493305L;
	
	/**
	 * This starts as an empty TalrevexShowcaseTaskDO rather than null, so getTaskDO() returns an
	 * object unless setTaskDO(null) was called.
	 */
	private TalrevexShowcaseTaskDO taskDO = new TalrevexShowcaseTaskDO();
	/**
	 * start and limit default to 0 rather than null, so getStart() and getLimit() can be unboxed
	 * without a NullPointerException until a setter stores null.
	 */
	private Integer start = 0;
	private Integer limit = 0;
	/**
	 * Each of the four time bounds stays null until set. The Date objects are kept by reference,
	 * so changing one after setting it also changes this query.
	 */
	private Date startPushTime;
    private Date endPushTime;
    private Date startCancelTime;
    private Date endCancelTime;
	

	public TalrevexShowcaseTaskDO getTaskDO() {
		return taskDO;
	}
	public void setTaskDO(TalrevexShowcaseTaskDO taskDO) {
		this.taskDO = taskDO;
	}
	public Integer getStart() {
		return start;
	}
	public void setStart(Integer start) {
		this.start = start;
	}
	public Integer getLimit() {
		return limit;
	}
	public void setLimit(Integer limit) {
		this.limit = limit;
	}

    public Date getStartPushTime() {
        return startPushTime;
    }

    public void setStartPushTime(Date startPushTime) {
        this.startPushTime = startPushTime;
    }

    public Date getEndPushTime() {
        return endPushTime;
    }

    public void setEndPushTime(Date endPushTime) {
        this.endPushTime = endPushTime;
    }

    public Date getStartCancelTime() {
        return startCancelTime;
    }

    public void setStartCancelTime(Date startCancelTime) {
        this.startCancelTime = startCancelTime;
    }

    public Date getEndCancelTime() {
        return endCancelTime;
    }

    public void setEndCancelTime(Date endCancelTime) {
        this.endCancelTime = endCancelTime;
    }
}
