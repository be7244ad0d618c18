/*
 * Shows that reassigning a String parameter leaves the caller's value unchanged, while appending
 * to a StringBuffer parameter changes the caller's buffer.
 */
package cn.com.talrevex.nezha.compute.common.model.mainmeetselect;

public class test {

    public static void r(String t) {
        t += "c";
    }

    public static void r2(StringBuffer t2) {
        t2 = t2.append("c");

    }

    public static void main(String[] args) {
        String t = new String("java");
        StringBuffer testBuffer = new StringBuffer("java");
        r(t);
        r2(testBuffer);

        // Prints javajavac: t is still java, and the shared buffer now reads javac.
        System.out.println(t + testBuffer);
    }
}
