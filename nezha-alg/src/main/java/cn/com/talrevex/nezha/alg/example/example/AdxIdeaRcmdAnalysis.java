/*
 * Scans a log file line by line and prints, for each line that mentions resource 401, its leading
 * time stamp and the text between the resource marker and the following adxMinStatDoMap field. The
 * input and output paths are fixed in main, and results go to standard output.
 */
package cn.com.talrevex.nezha.alg.example.example;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class AdxIdeaRcmdAnalysis {

    public static void main(String[] args) {
        try {
            String inputPath = "/Users/someuser/Downloads/tuia-algo-engine_1569237315393.log";
            String outputPath = "/Users/someuser/Downloads/tuia-algo-engine.log";
            readFileByLines(inputPath, outputPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void readFileByLines(String inputFileName, String outputFileName) {
        File inFile = new File(inputFileName);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(inFile));
            String tempString = null;
            int line = 0;
            String time = null;
            String service = null;
            while ((tempString = reader.readLine()) != null) {
                // Lines shorter than 55 characters are skipped so the substrings below stay in
                // range.
                if (tempString.length() < 55) {
                    continue;
                }
                // Fixed columns: characters 0 to 7 are taken as the time and characters 42 to 54
                // as the service field.
                time = tempString.substring(0, 8);
                service = tempString.substring(42, 55);

                if (tempString.contains("resourceId=401")) {
                    String[] s1 = tempString.split("resourceId=401");
                    // The text after the first marker is cut at ", adxMinStatDoMap=", so s2[0]
                    // holds exactly what lies between the two.
                    String[] s2 = s1[1].split(", adxMinStatDoMap=");
                    String ideaIdList = s2[0];
                    System.out.println("time=" + time + ", ideaIdList=" + ideaIdList + ",");
                    line++;
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    // Closing again after the close in the try block has no effect on a
                    // BufferedReader; this close matters when readLine threw before the first
                    // close.
                    reader.close();
                } catch (IOException e1) {

                }
            }
        }
    }

}
