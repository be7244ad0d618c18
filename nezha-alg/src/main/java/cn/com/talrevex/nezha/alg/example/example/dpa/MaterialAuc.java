/*
 * Reads a UTF-8 CSV file at a fixed path line by line, joins all lines into one string and prints
 * it. A read failure prints its stack trace, and whatever was read before the failure is still
 * printed.
 */
package cn.com.talrevex.nezha.alg.example.example.dpa;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MaterialAuc {

    public static void main(String[] args){
        String aucPath = "/Users/example-user/codes/example_sql/auc_log.csv";

        BufferedReader aucRs = null;
        String aucStr = "";
        try
        {
            FileInputStream alg40Fs = new FileInputStream(aucPath);
            InputStreamReader alg40Ir = new InputStreamReader(alg40Fs, "UTF-8");
            aucRs = new BufferedReader(alg40Ir);
            String aucTemp = null;
            while ((aucTemp = aucRs.readLine()) != null)
            {
                // readLine strips line terminators and none are added back, so the lines "a,1" and
                // "b,2" come out as "a,1b,2".
                aucStr += aucTemp;
            }
            aucRs.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (aucRs != null)
            {
                try
                {
                    aucRs.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        System.out.println(aucStr);
    }
}
