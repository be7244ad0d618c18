/*
 * Holds one demo record of rid, feature, isClick and chargeFee with plain getters and setters.
 * main builds ten Spark Rows, each from the two strings "1" and "2", and prints each one. It then
 * prints the first row again through a fresh iterator.
 */
package cn.com.talrevex.nezha.compute.biz.bo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.spark.sql.Row;
import org.apache.spark.sql.RowFactory;

/**
 * Demo struct
 **/

public class Mydata {

    /**
     * The fields have package access, so other classes in this package can read and change them
     * without going through the setters.
     */
    String rid;
    String feature;
    Long isClick;
    Double chargeFee;

    public Mydata(String rid,String feature,Long isClick,Double chargeFee ){
        this.rid = rid;
        this.feature = feature;
        this.isClick = isClick;
        this.chargeFee = chargeFee;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public Long getIsClick() {
        return isClick;
    }

    public void setIsClick(Long isClick) {
        this.isClick = isClick;
    }

    public Double getChargeFee() {
        return chargeFee;
    }

    public void setChargeFee(Double chargeFee) {
        this.chargeFee = chargeFee;
    }


    public static void main(String[] args) {

        List<Row> list = new ArrayList<Row>();

        for (int i = 0; i < 10; i++) {
            List<String> mlist = new ArrayList<String>();
            mlist.add("1");
            mlist.add("2");
            // toArray yields an Object[] that fills the varargs of RowFactory.create, so each row
            // has two string fields rather than one list field.
            Row row = RowFactory.create(mlist.toArray());
            System.out.println(row.toString());
            list.add(row);
        }

        Iterator<Row> itr = list.iterator();

        // The list always holds ten rows here, so next() on the new iterator returns the first row
        // and does not throw.
        System.out.println(itr.next().toString());
    }
}
