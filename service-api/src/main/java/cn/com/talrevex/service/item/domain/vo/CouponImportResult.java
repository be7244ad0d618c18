/*
 * Serializable pair of int counters, couponCount and fileLines, set and read through plain
 * accessors; both start at 0, and nothing here ties one to the other.
 */
package cn.com.talrevex.service.item.domain.vo;

import java.io.Serializable;

public class CouponImportResult implements Serializable {

    private static final long serialVersionUID = 12L;

    private int couponCount;

    private int fileLines;

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getFileLines() {
        return fileLines;
    }

    public void setFileLines(int fileLines) {
        this.fileLines = fileLines;
    }
}
