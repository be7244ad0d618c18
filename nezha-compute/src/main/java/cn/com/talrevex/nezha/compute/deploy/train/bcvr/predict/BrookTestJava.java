/*
 * Prints a fixed line to standard output and ignores its arguments.
 */
package cn.com.talrevex.nezha.compute.deploy.train.bcvr.predict;

public class BrookTestJava {

    public static void main(String[] args){
        System.out.println("aaa-pzx");
    }

}
