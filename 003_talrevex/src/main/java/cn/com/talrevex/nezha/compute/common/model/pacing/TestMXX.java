/*
 * Declares an entry point whose main method does nothing when run.
 */
package cn.com.talrevex.nezha.compute.common.model.pacing;

public class TestMXX {
    public static void main(String[] args) {
    }
}
