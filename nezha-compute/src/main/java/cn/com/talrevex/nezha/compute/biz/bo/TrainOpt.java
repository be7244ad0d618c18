/*
 * Picks a partition count, a sampling ratio and a batch size for a training run, several of them
 * by random draw, so calls with equal arguments can return different values. Partition helpers
 * start from the maximum and drop to 1 for small order counts or by chance. Sampling ratios
 * compare the partition budget parNums*limitPerPart with orderSize and cap the result at 1.
 * Batch-size helpers drop to 1 with a probability set by parNums.
 */
package cn.com.talrevex.nezha.compute.biz.bo;

public class TrainOpt {


    public static void main(String[] args) {


        // (4*2000+100)/10000 = 0.81.
        System.out.println(getSampleRatio(4,true,2000,10000));


    }



    //分区数
    public static int getParNums(int maxParNums, int orderSize, int limitPerPart){
        // A single draw feeds both random tests: the result is 1 with at least 10% chance, with
        // 20% when orderSize < 2*limitPerPart, and always when orderSize < limitPerPart. Example:
        // max 8, orderSize 15000, limit 10000 gives 1 with 20% chance, else 8.
        int ret = maxParNums;
        double rand = Math.random();
        if(rand <= 0.2 && orderSize < 2*limitPerPart){
            ret = 1;
        }
        if(rand <= 0.1 ){
            ret = 1;
        }
        if(orderSize < limitPerPart){
            ret = 1;
        }
        return ret;
    }
    /**
     * Has no unconditional 10% branch, and uses <= so orderSize exactly 2*limitPerPart still gets
     * the 20% chance.
     */
    public static int getParNumsFFM(int maxParNums, int orderSize, int limitPerPart){
        int ret = maxParNums;
        double rand = Math.random();
        if(rand <= 0.2 && orderSize <= 2*limitPerPart){
            ret = 1;
        }
        if(orderSize < limitPerPart){
            ret = 1;
        }
        return ret;
    }


    public static double getSampleRatio(int parNums, boolean isCtr, int orderSize, int limitPerPart) {
        double ret = 0.2;
        if (isCtr) {
            // The 0.2 start value is overwritten on both branches. With orderSize 0 and a positive
            // numerator the double division gives Infinity, which Math.min caps to 1.
            ret = Math.min((parNums * limitPerPart + 100.0) / orderSize, 1);
        } else {
            ret = Math.min((parNums * 3 * limitPerPart + 100.0) / orderSize, 1);
        }
        return ret;
    }
    /**
     * No +100 slack. The non-CTR budget doubles: (4,false,2000,10000) gives 16000/10000, capped to
     * 1.
     */
    public static double getSampleRatioFFM(int parNums, boolean isCtr, int orderSize, int limitPerPart) {
        double ret = 0.2;
        if (isCtr) {
            ret = Math.min((parNums * limitPerPart + 0.0) / orderSize, 1);
        } else {
            ret = Math.min((parNums * 2 * limitPerPart + 0.0) / orderSize, 1);
        }
        return ret;
    }
    /**
     * Flag sense is reversed compared with the methods above: true triples the budget and false
     * uses it as is.
     */
    public static double getSampleRatioBackFFM(int parNums, boolean isBcvr, int orderSize, int limitPerPart) {
        double ret = 0.2;
        if (isBcvr) {
            ret = Math.min((parNums * 3 * limitPerPart + 0.0) / orderSize, 1);
        } else {
            ret = Math.min((parNums * limitPerPart + 0.0) / orderSize, 1);
        }
        return ret;
    }




    /**
     * Same formula as the CTR branch of the four-argument getSampleRatio.
     */
    public static double getSampleRatio(int parNums, int orderSize, int limitPerPart) {
        return Math.min((parNums * limitPerPart + 100.0) / orderSize, 1);
    }

    /**
     * One draw decides: parNums 1 gives 1 with 80% chance, any larger count with 20%; zero or
     * negative keeps maxBatchSize.
     */
    public static int getBatchSize(int parNums, int maxBatchSize) {
        int ret = maxBatchSize;
        double rand = Math.random();
        if (parNums == 1 && rand <= 0.8 ) {
            ret = 1;
        }
        if (parNums == 2 && rand <= 0.2 ) {
            ret = 1;
        }
        if (parNums > 2 && rand <= 0.2) {
            ret = 1;
        }
        return ret;

    }
    public static int getBatchSize(int parNums, int maxBatchSize, int minBatchSize) {
        int ret = maxBatchSize;
        double rand = Math.random();
        if (parNums == 1 && rand <= 0.8 ) {
            ret = 1;
        }
        if (parNums == 2 && rand <= 0.2) {
            ret = 1;
        }
        if (parNums > 2 && rand <= 0.2 ) {
            ret = 1;
        }
        // The floor applies after the random drop, so with minBatchSize above 1 the drop lands on
        // minBatchSize. Example: parNums 1, max 64, min 8 gives 8 with 80% chance, else 64.
        if(ret < minBatchSize){
            ret = minBatchSize;
        }
        return ret;

    }
    /**
     * FFM odds: 40% chance of 1 for one partition, 0.001% for more.
     */
    public static int getBatchSizeFFM(int parNums, int maxBatchSize) {
        int ret = maxBatchSize;
        double rand = Math.random();
        if (parNums == 1 && rand <= 0.4 ) {
            ret = 1;
        }
        if (parNums == 2 && rand <= 0.00001) {
            ret = 1;
        }
        if (parNums > 2 && rand <= 0.00001) {
            ret = 1;
        }
        return ret;

    }
    


}
