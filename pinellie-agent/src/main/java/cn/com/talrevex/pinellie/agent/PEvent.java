/*
 * Holds one metric sample in seven private fields that only setters fill. Nothing reads the fields
 * directly, so they reach the wire only by serialisation by field name, and renaming a field
 * changes the pushed key. timestamp is an int, too small for epoch milliseconds.
 */
package cn.com.talrevex.pinellie.agent;

/**
 * One metric in the Open-Falcon agent push format; serialised by field name (Gson) into
 * {"endpoint","metric","value","step","tags","timestamp","counterType"}.
 */
public class PEvent {

    private String endpoint;
    private String metric;
    private double value;
    private int step;
    private String tags;
    private int timestamp;
    private String counterType;

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setCounterType(String counterType) {
        this.counterType = counterType;
    }
}
