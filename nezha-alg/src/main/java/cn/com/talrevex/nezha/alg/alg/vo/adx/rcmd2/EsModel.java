/*
 * Holds one factor model with its dimension, Redis key and update time. It builds that key from
 * idea and AB ids and returns the factor only when it lies within fixed bounds.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class EsModel {

    private static final Logger log = LoggerFactory.getLogger(EsModel.class);

    private static final String redisKeyPrefix = "NZ_XuXu";

    private static final double lowerBound = 1E-2 ;

    private static final double upperBound = 1E1 ;

    private String dim;

    private String redisKey;

    private String updateTime;

    private double factor;

    /**
     * A null id becomes an empty segment, so ideaId 5 with a null abId gives NZ_XuXu_5_.
     */
    public static String getModelRedisKey(Long ideaId, Long abId){
        String ideaIdStr = ideaId == null ?"":ideaId.toString();
        String abIdStr = abId == null ?"":abId.toString();
        return redisKeyPrefix  + "_" + ideaIdStr + "_" + abIdStr;
    }

    // Factors outside (lowerBound, upperBound) are treated as invalid and fall back to 1
    public double calcFactor(double lastFactor){
        // Both bounds are exclusive, so a factor of exactly 0.01 or 10, or an unset 0.0, returns
        // 1.
        if(factor > lowerBound && factor < upperBound){
            return factor;
        } else {
            log.error("The model which redis key is " + redisKey + " has illegal factor. ");
            return 1;
        }
    }

}
