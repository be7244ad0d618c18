/*
 * Computes a pacing factor for cumulative ad budgets. getRatio validates the current BudgetDo,
 * keeps the previous snapshot only when it describes the same budget, and getBudgetSmooth turns
 * both into spend progress divided by time progress, where time is weighted by the hourly request
 * curve in reqDist. updateSmoothFactor then shrinks the factor carried over from the previous
 * result while progress runs ahead of target, and resets it to 1 otherwise. getSmooth turns the
 * factor into a random give-up decision for one bid. Shared state is only the static request curve
 * and its sum, fixed at class load, but results depend on the wall clock and isValid rewrites a
 * 24:00 end time in place.
 */
package cn.com.talrevex.nezha.alg.alg.budget;

import cn.com.talrevex.nezha.alg.alg.alg.BudgetSmoothAlg;
import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetDo;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetSmoothDo;
import cn.com.talrevex.nezha.alg.alg.vo.SmoothResultDo;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 累计型预算平滑
 */
public class BudgetSmoothNew {
    private static final Logger logger = LoggerFactory.getLogger(BudgetSmoothNew.class);

    /**
     * Relative request volume for each hour of the day, index 0 being 00:00-01:00; weighted time
     * counts an hour as its share of the total 3495 rather than as 1/24, so 03:00-04:00 (30)
     * advances progress far less than 19:00-20:00 (230).
     */
    public static double[] reqDist = new double[]{110, 60, 40, 30, 40, 70, 140, 165, 175, 155, 170, 185, 205, 175, 155, 150, 165, 190, 200, 230, 230, 200, 155, 100};
    /**
     * Denominator of every weighted time ratio, filled by the static block below from reqDist.
     */
    public static Double retDistWeightSum = null;

    /**
     * Largest allowed gap, 600 seconds, between the data's update time and the current clock
     * before isTimeValid switches smoothing off.
     */
    public static long DELAY_VALID_SECOND = 10 * 60;

    static {
        // Sums reqDist once at class load; with the current values the total is 3495.
        Double hourWeightSum = 0.0;
        for (int i = 0; i < reqDist.length; i++) {
            hourWeightSum += reqDist[i];
        }
        retDistWeightSum = hourWeightSum;
    }

    /**
     * @param budgetDo
     * @param lastBudgetSmoothDo
     * @description 累计型预算平滑
     */
    public static BudgetSmoothDo getRatio(BudgetDo budgetDo, BudgetSmoothDo lastBudgetSmoothDo) {
        // Starts from an empty result so that, if getBudgetSmooth throws, the caller still gets an
        // object that then receives the previous factor and counter.
        BudgetSmoothDo ret = new BudgetSmoothDo();
        //1、数据校验
        if (budgetDo != null && !isValid(budgetDo)) {
            logger.info("BudgetSmoothNew.getRatio(BudgetDo budgetDo, BudgetSmoothDo lastBudgetSmoothDo)  input invalid ,budgetDo=" + JSON.toJSONString(budgetDo));
            // An invalid snapshot is treated as absent: getBudgetSmooth then leaves every progress
            // field null with valid and needSmooth false, and updateSmoothFactor takes its
            // non-smoothing branch.
            budgetDo = null;
        }
        BudgetDo lastBudgetDo = null;
        if (lastBudgetSmoothDo != null) {
            // The previous snapshot feeds interval progress only when lastResultValid finds it
            // matches the current budget; a null current budget always yields null here.
            lastBudgetDo = getLastBudgetDo(budgetDo, lastBudgetSmoothDo.getBudgetDo());
        }
        //2、预算消耗
        try {
            ret = getBudgetSmooth(budgetDo, lastBudgetDo);
        } catch (Exception e) {
            logger.info("BudgetSmoothNew.getRatio  getBudgetSmooth happend error,lastBudgetSmoothDo={}", JSON.toJSONString(lastBudgetSmoothDo), e);
        }
        //3、预算平滑
        if (lastBudgetSmoothDo != null) {
            // Factor and round counter are copied after getBudgetSmooth because that method builds
            // a fresh object, and updateSmoothFactor needs them as its starting point.
            ret.setSmoothFactor(lastBudgetSmoothDo.getSmoothFactor());
            ret.setTimes(lastBudgetSmoothDo.getTimes());
        }
        updateSmoothFactor(ret);
        return ret;
    }


    /**
     * 历史预算与当前预算一致时返回历史预算，否则返回null
     */
    public static BudgetDo getLastBudgetDo(BudgetDo budgetDo, BudgetDo lastBudgetDo) {
        BudgetDo ret = null;
        if (lastResultValid(budgetDo, lastBudgetDo)) {
            ret = lastBudgetDo;
        }
        return ret;
    }

    /**
     * 对比当前预算与历史预算是否一致
     */
    public static Boolean lastResultValid(BudgetDo budgetDo, BudgetDo lastBudgetDo) {
        Boolean ret = true;
        //所需参数非空判断
        if (AssertUtil.isAnyEmpty(budgetDo, lastBudgetDo)) {
            return false;
        }
        //不合规数据排除
        if (!isValid(lastBudgetDo)) {
            return false;
        }
        //预算时段不同
        if (!budgetDo.getTimeType().equals(lastBudgetDo.getTimeType())) {
            return false;
        }
        //预算类型不同
        if (!budgetDo.getBudgetType().equals(lastBudgetDo.getBudgetType())) {
            return false;
        }
        //广告投放预算不同
        if (!budgetDo.getBudget().equals(lastBudgetDo.getBudget())) {
            return false;
        }
        // Whole-day budgets (timeType 3) ignore start and end times, so only windowed budgets must
        // also keep the same window; any change of amount, type or window discards the history.
        if (!budgetDo.getTimeType().equals(3L)) {
            if (!budgetDo.getStartTime().equals(lastBudgetDo.getStartTime())) {
                return false;
            }
            if (!budgetDo.getEndTime().equals(lastBudgetDo.getEndTime())) {
                return false;
            }
        }
        return ret;
    }

    /**
     * 数据检测
     *
     * @param advertDo
     * @return false为无效
     */
    public static Boolean isValid(BudgetDo advertDo) {
        Boolean ret = true;
        //1、消费时段，预算投放，投放时间是否存在为空的情况
        if (advertDo == null || AssertUtil.isAnyEmpty(advertDo.getBudgetType(), advertDo.getBudget(), advertDo.getTimeType())) {
            return false;
        }
        //2、预算小于2000，平滑可能不准确被过滤
        if (advertDo.getBudget() == null || advertDo.getBudget() < 2000) {
            return false;
        }
        //3、消费时段预算，投放预算逻辑检测
        if (advertDo.getBudgetType().equals(4L) || advertDo.getBudgetType().equals(5L)) {
            if (AssertUtil.isAnyEmpty(advertDo.getStartTime(), advertDo.getEndTime())) {
                return false;
            }
            //3.1、投放预算没有全天预算
            if (advertDo.getTimeType().equals(3L)) {
                return false;
            }
        }
        //4、全天预算，时段预算的逻辑检测
        if (advertDo.getTimeType().equals(1L) || advertDo.getTimeType().equals(2L)) {
            //4.1 非空检测
            if (AssertUtil.isAnyEmpty(advertDo.getStartTime(), advertDo.getEndTime())) {
                return false;
            }
            //4.2 全天投放兼容广告调度broker没有24:00
            if (advertDo.getEndTime().equals("24:00") || advertDo.getEndTime().equals("24:00:00")) {
                // Rewrites the caller's object, so the normalized end time is what later
                // comparisons and ratio calculations see.
                advertDo.setEndTime("23:59:59");
            }
            // Update time prefers nowTime and falls back to time, the same order getBudgetSmooth
            // uses.
            LocalTime updateTimeLocal = getLocalTime(advertDo.getNowTime());
            if (updateTimeLocal == null) {
                updateTimeLocal = getLocalTime(advertDo.getTime());
            }
            if (updateTimeLocal == null) {
                return false;
            }
            LocalTime startTimeLocal = getLocalTime(advertDo.getStartTime());
            LocalTime endTimeLocal = getLocalTime(advertDo.getEndTime());
            LocalTime currentTimeLocal = LocalTime.now();
            //4.3 更新时间投放时段检测
            if (updateTimeLocal.isAfter(endTimeLocal) || updateTimeLocal.isBefore(startTimeLocal)) {
                return false;
            }
            //4.4 运行时间投放时段检测
            if (currentTimeLocal.isAfter(endTimeLocal) || currentTimeLocal.isBefore(startTimeLocal)) {
                return false;
            }
            //4.5 更新时间与运行时间的逻辑关系
            if (updateTimeLocal.isAfter(currentTimeLocal)) {
                return false;
            }
        }
        return ret;
    }

    /**
     * @description 当前版本：直接竞价预算进度调低预算
     */
    public static BudgetSmoothDo getBudgetSmooth(BudgetDo budgetDo, BudgetDo lastBudgetDo) {
        //1、初始化平滑模块输入，输出参数
        BudgetSmoothDo ret = new BudgetSmoothDo();
        //预算类型、时段类型
        Long budgetType = null;
        Long timeType = null;
        //预算进度
        Double ratio = null;
        //时序
        Double timeRatio = null;
        //预算
        Double budgetRatio = null;
        //分析时段预算进度
        Double currentRatio = null;
        Double currentTimeRatio = null;
        Double currentBudgetRatio = null;
        // These flags start false, so a null snapshot yields a result whose progress fields are
        // all null and which never smooths.
        Boolean currentValid = false;
        //消费平滑进度时序、预算条件
        Boolean isSmooth = false;
        //平滑数据有效
        Boolean valid = false;
        //2、预算平滑
        if (budgetDo != null) {
            //全天预算、时段预算的进度预测
            budgetType = budgetDo.getBudgetType();
            timeType = budgetDo.getTimeType();
            valid = true;
            //时间初始化
            String updateTime = budgetDo.getNowTime();
            if (updateTime == null) {
                updateTime = budgetDo.getTime();
            }
            //2.1 时序计算
            if (timeType.equals(3L)) {
                // Whole-day budgets measure weighted time from midnight; windowed ones from
                // startTime to endTime, so 0.5 means half the window's expected request volume has
                // passed, not half its clock time.
                timeRatio = getTimeRatio(updateTime);
            } else {
                timeRatio = getTimeRatio(updateTime, budgetDo.getStartTime(), budgetDo.getEndTime());
            }
            //2.2 预算计算
            budgetRatio = getBudgetRatio(budgetDo.getBudget(), budgetDo.getConsumeTotal());
            //2.3 预算进度的预测
            ratio = getRatio(budgetRatio, timeRatio);
            //2.4 时段预算进度计算
            if (lastBudgetDo != null) {
                Double lastTimeRatio = null;
                //上次更新时间初始化
                String lastUpdateTime = lastBudgetDo.getNowTime();
                if (lastUpdateTime == null) {
                    lastUpdateTime = lastBudgetDo.getTime();
                }
                //获取上一次时序
                if (timeType.equals(3L)) {
                    lastTimeRatio = getTimeRatio(lastUpdateTime);
                } else {
                    lastTimeRatio = getTimeRatio(lastUpdateTime, lastBudgetDo.getStartTime(), lastBudgetDo.getEndTime());
                }
                Double lastBudgetRatio = getBudgetRatio(lastBudgetDo.getBudget(), lastBudgetDo.getConsumeTotal());
                //时段预算时序和预算差值
                currentTimeRatio = DataUtil.addDouble(timeRatio, -1.0 * lastTimeRatio, 7);
                currentBudgetRatio = DataUtil.addDouble(budgetRatio, -1.0 * lastBudgetRatio, 7);
                //时段预算进度
                currentRatio = getRatio(currentBudgetRatio, currentTimeRatio);
                //时段预算消费条件
                if (currentTimeRatio > 0) {
                    // A non-positive time difference, such as a snapshot no newer than the
                    // previous one, leaves currentValid false so updateSmoothFactor ignores the
                    // interval ratio.
                    currentValid = true;
                }
            }
            //2.5 平滑条件判断，投放末期或数据延迟时不平滑
            if (!isTimeValid(updateTime, timeRatio, timeType)) {
                // Near the end of the schedule or with stale data the progress ratios are dropped
                // and needSmooth is false, while budgetRatio and timeRatio are still reported.
                ratio = null;
                currentRatio = null;
                isSmooth = false;
            } else {
                isSmooth = true;
            }
        }
        //3、数据转入输出模块
        ret.setBudgetDo(budgetDo);
        //单日预算消耗到当前时刻百分比
        ret.setBudgetRatio(budgetRatio);
        //单日时间到当前时刻占比
        ret.setTimeRatio(timeRatio);
        //单个时段预算消耗百分比
        ret.setCurrentBudgetRatio(currentBudgetRatio);
        //单个时段时间占比
        ret.setCurrentTimeRatio(currentTimeRatio);
        //预算时段/全天
        ret.setTimeType(timeType);
        //预算投放类型
        ret.setBudgetType(budgetType);
        //预算消耗进度
        ret.setRatio(ratio);
        //时段预算是否有效
        ret.setCurrentValid(currentValid);
        //时段预算消耗进度
        ret.setCurrentRatio(currentRatio);
        //平滑消耗条件判断
        ret.setNeedSmooth(isSmooth);
        //预算消耗有效性
        ret.setValid(valid);
        return ret;
    }

    /**
     * @description 预算进度获取,考虑极端情况下面除0可能出现的异常
     */
    public static Double getRatio(Double budgetRatio, Double timeRatio) {
        Double ret = null;
        // Returns null instead of dividing when time progress is zero or negative or spend is
        // negative; otherwise spend over time to 5 places, so 0.6 spent at 0.4 of weighted time
        // gives 1.5, 50% ahead of pace.
        if (budgetRatio != null && timeRatio != null && timeRatio > 0 && budgetRatio >= 0) {
            ret = DataUtil.division(budgetRatio, timeRatio, 5);
        }
        return ret;
    }

    /**
     * @description 全天、时段预算总消耗比例计算,考虑极端情况下面除0可能出现的异常
     */
    public static Double getBudgetRatio(Long budget, Long consumeTotal) {
        Double ret = null;
        // Spend below 1 counts as 1 so the ratio is never zero, and spend beyond the budget caps
        // at 1.0; the demo data's 76097 of 100000 gives 0.76097.
        if (budget != null && consumeTotal != null && budget > 10) {
            //keep longVal at least one
            Long consume = Math.max(1, consumeTotal);
            ret = DataUtil.division(consume, budget, 5);
            ret = Math.min(ret, 1.0);
        }
        return ret;
    }

    /**
     * @description 从0点到23:59:59的时间占比
     */
    public static Double getTimeRatio(String updateTime) {
        // Runs to 23:59:59, so weighted progress stays just under 1 at the last second of the day.
        return getTimeRatio(updateTime, "00:00", "23:59:59");
    }

    /**
     * @description 从开始时间到更新时间占开始时间到结束时间的比例
     */
    public static Double getTimeRatio(String updateTime, String startTime, String endTime) {
        Double ret = 0.0;
        // LocalTime has no 24:00, so that end time is mapped to the last second of the day before
        // parsing.
        if (endTime != null && (endTime.equals("24:00") || endTime.equals("24:00:00"))) {
            endTime = "23:59:59";
        }
        Double timeRatioS2E = getTimeRatio(startTime, endTime);
        Double timeRatioS2U = getTimeRatio(startTime, updateTime);
        // An update past the end leaves the result at 0.0. Demo data, window 09:00-24:00, update
        // 11:20:10: the window spans about 0.7625 of the daily weight and 09:00 to the update
        // about 0.1108, giving about 0.145, so 0.76097 spent yields a progress ratio near 5.2.
        if (timeRatioS2E != null && timeRatioS2U != null && timeRatioS2E >= timeRatioS2U) {
            ret = DataUtil.division(timeRatioS2U, timeRatioS2E, 5);
        }
        return ret;
    }

    /**
     * @description 输入开始结束时间，计算时间占比
     */
    public static Double getTimeRatio(String startTime, String endTime) {
        Double ret = 0.0;
        // Null or unparseable times give 0.0 rather than null, and an end before the start gives a
        // negative span.
        LocalTime startTimeLT = getLocalTime(startTime);
        LocalTime endTimeLT = getLocalTime(endTime);
        if (startTimeLT != null && endTimeLT != null) {
            Double startRatio = getTimeRatio(startTimeLT.getHour(), startTimeLT.getMinute(), startTimeLT.getSecond());
            Double endRatio = getTimeRatio(endTimeLT.getHour(), endTimeLT.getMinute(), endTimeLT.getSecond());
            //开始与结束时间相同时，结束时间延后一分钟
            if (endTimeLT.equals(startTimeLT)) {
                endRatio = getTimeRatio(endTimeLT.getHour(), endTimeLT.getMinute() + 1, endTimeLT.getSecond());
            }
            //浮点数减法有误差，用加法，入参-1即可
            ret = DataUtil.addDouble(endRatio, -1.0 * startRatio, 5);
        }
        return ret;
    }

    /**
     * Parses HH:mm for strings of up to five characters and HH:mm:ss for longer ones, returning
     * null for null input.
     */
    public static LocalTime getLocalTime(String time) {
        LocalTime ret = null;
        if (time == null) {
            return ret;
        }
        String pattern = DateStyle.HH_MM.getValue();
        if (time.length() > 5) {
            pattern = DateStyle.HH_MM_SS.getValue();
        }
        ret = LocalDateUtil.getLocalTime(time, pattern);
        return ret;
    }

    /**
     * @description  分钟到整点的时序比例
     */
    public static Double getTimeRatio(int hour, int minute) {
        return getTimeRatio(hour, minute + 0.0);
    }

    /**
     * @description 时间编码（小时，分钟，秒钟）
     */
    public static Double getTimeRatio(int hour, int minute, int second) {
        // Seconds become a fraction of a minute, so 10:30:30 is passed on as hour 10, minute 30.5.
        return getTimeRatio(hour, minute + (second + 0.0) / 60);
    }

    /**
     * @param hour   0,1,2,3........23
     * @param minute 0,1,2.3........59
     * @return 按请求分布加权的从零点到该时刻的时间占比
     */
    public static Double getTimeRatio(int hour, double minute) {
        Double ret = null;
        double hourWeight = 0.0;
        double minuteWeight = 0.0;
        // Adds the full weights of earlier hours, then the elapsed share of the current hour's
        // weight: at 10:30 that is 985 + 170 * 30 / 60 = 1070, and 1070 / 3495 gives 0.30615.
        for (int i = 0; i < hour; i++) {
            hourWeight += reqDist[i];
        }
        // Hour 24 would index past the array, so it contributes only the full-day sum and yields
        // 1.0.
        if (hour < 24) {
            minuteWeight = reqDist[hour] * (minute + 0.0) / 60;
        }
        ret = DataUtil.division(hourWeight + minuteWeight, retDistWeightSum, 5);
        return ret;
    }

    /**
     * @description 平滑时间条件：时间进度过高或更新时间与当前时间相差过大时不平滑
     */
    public static boolean isTimeValid(String updateTime, Double timeRatio, Long timeType) {
        boolean ret = true;
        LocalTime updateTimeLocal = getLocalTime(updateTime);
        LocalTime currentTimeLocal = LocalTime.now();
        // A missing time type or ratio disables smoothing; smoothing stops beyond 98% of weighted
        // time for whole-day budgets and 95% for time types 1 and 2, and other types skip this
        // check.
        if (AssertUtil.isAnyEmpty(timeType, timeRatio)) {
            return false;
        }
        //时间进度接近结束时不平滑
        if (timeType.equals(3L) && timeRatio > 0.98) {
            return false;
        }
        if (timeType.equals(2L) && timeRatio > 0.95) {
            return false;
        }
        if (timeType.equals(1L) && timeRatio > 0.95) {
            return false;
        }
        // When LocalDateUtil returns null for the gap, staleness is not checked.
        Long secondDiff = LocalDateUtil.getBetweenSeconds(updateTimeLocal, currentTimeLocal);
        if (secondDiff != null && secondDiff > DELAY_VALID_SECOND) {
            return false;
        }
        return ret;
    }


    /**
     * 全天预算节奏划分：0-1分别记录了预算消耗，消耗节奏健康指标，消耗预算越少，节奏范围越小，预算波动对q效果指标越大
     * 通过预算消耗剩余比，设计预算消耗梯度平滑因子，得到消耗预算越多，波动可接受程度越大
     * 时段预算消耗进度监控设定平滑上区间下限，进行平滑加速，避免预算多次重复增大
     *
     * @param budgetSmoothDo
     * @description 根据预算消耗进度进行预算更新
     */
    public static void updateSmoothFactor(BudgetSmoothDo budgetSmoothDo) {
        //平滑因子，消费时段，非平滑区间
        Double ret = 1.0;
        //预算平滑因子更新系数
        Double totalLearnRatio = 0.4;
        // Learning rates weigh the new correction against the carried factor, for whole-day and
        // interval progress.
        Double currentLearnRatio = 0.3;
        //最小平滑因子下限控制
        Double smoothLowerLimit = 0.0025;
        //最大平滑因子上限控制
        Double smoothUpperLimit = 1.0;
        //入参数据检测
        if (budgetSmoothDo == null) {
            return;
        }
        //1、获取上次平滑参数，首次设定为1
        Double smoothFactor = budgetSmoothDo.getSmoothFactor();
        // A first run has no carried factor and starts from 1.0, which drops no bids.
        if (smoothFactor == null) {
            smoothFactor = 1.0;
        }
        //预算进度目标上限
        double ratioLimit = 1.0;
        // The target is spend progress equal to weighted time (1.0), relaxed to 1.02 beyond 90% of
        // time; before 09:00 the clock hour overrides both with 8, tolerating early overspend up
        // to eight times pace.
        if (budgetSmoothDo.getTimeRatio() != null && budgetSmoothDo.getTimeRatio() > 0.9) {
            ratioLimit = 1.02;
        }
        //8点及以前放宽目标上限
        int hour = LocalDateTime.now().getHour();
        if (hour <= 8) {
            ratioLimit = 8;
        }
        budgetSmoothDo.setRatioLimit(ratioLimit);
        //2、判断是否超过目标值，超过目标值进行平滑
        if (budgetSmoothDo.getNeedSmooth() && budgetSmoothDo.getRatio() != null
                && budgetSmoothDo.getRatio() > ratioLimit && budgetSmoothDo.getTimeType() != null) {
            //3、前几次平滑使用较大的学习率
            if (budgetSmoothDo.getTimes() <= 3L) {
                // The first four consecutive smoothing rounds use larger rates, 1.0 at times 0
                // down to 0.7 at times 3, after which the defaults 0.4 and 0.3 apply.
                totalLearnRatio = 1 - budgetSmoothDo.getTimes() * 0.1;
                currentLearnRatio = 1 - budgetSmoothDo.getTimes() * 0.1;
            }
            //平滑因子接近下限时，按预算进度调整下限
            if (smoothFactor <= 0.00252) {
                // Ratio exceeds a limit of at least 1 here, so 0.0025 / ratio is below 0.0025 and
                // the floor always becomes 0.01.
                smoothLowerLimit = Math.max((smoothLowerLimit / budgetSmoothDo.getRatio()), 0.01);
            }
            //计算离期望值差距因子，抗噪声
            Double totalFactor = 1 - totalLearnRatio + totalLearnRatio
                    * (1.0 / MathBase.noiseSmoother(budgetSmoothDo.getRatio(), 0.5, 10));
            //4、时段预算计算平滑，结合时段预算，控制时段预算消耗比例
            Double currentFactor = 1.0;
            // Each correction is 1 - rate + rate / value, value being what noiseSmoother returns
            // for the ratio: rate 0.4 and value 2 give 0.6 + 0.2 = 0.8; the interval correction
            // stays 1 unless interval progress is valid.
            if (budgetSmoothDo.getCurrentValid() && budgetSmoothDo.getCurrentRatio() != null) {
                currentFactor = 1 - currentLearnRatio + currentLearnRatio
                        * (1 / MathBase.noiseSmoother(budgetSmoothDo.getCurrentRatio(), 0.4, 10));
            }
            // Corrections multiply into the carried factor, so repeated overspend compounds; from
            // 1.0 with whole-day correction 0.8 and no interval correction the factor becomes
            // 0.8^1.05, about 0.791.
            ret = smoothFactor * currentFactor * Math.pow(totalFactor, 1.05);
            budgetSmoothDo.setTimes(budgetSmoothDo.getTimes() + 1);
        } else {
            // A round not over target resets the counter and, since ret still holds 1.0, also
            // discards the carried factor instead of relaxing it gradually.
            budgetSmoothDo.setTimes(0L);
        }
        //5、因子上下限判断
        ret = MathBase.noiseSmoother(ret, smoothLowerLimit, smoothUpperLimit);
        //5.2、因子更新
        ret = DataUtil.formatDouble(ret, 3);
        // The stored factor has passed through noiseSmoother with the lower and upper limits and
        // is rounded to 3 places for the next call.
        budgetSmoothDo.setSmoothFactor(ret);
    }

    /**
     * @description 获取平滑因子，并依据过滤率，决策广告给予竞价
     */
    public static SmoothResultDo getSmooth(BudgetSmoothDo budgetSmoothDo) {
        SmoothResultDo ret = new SmoothResultDo();
        // Bidding proceeds by default, including when budgetSmoothDo is empty.
        ret.setGiveUp(false);
        if (AssertUtil.isNotEmpty(budgetSmoothDo)) {
            // A factor f below 1 with needSmooth true gives up a bid when Math.random() exceeds f,
            // so 0.3 drops about 70% of bids; a null factor, a factor of 1 or no smoothing drops
            // none.
            Double smoothFactor = budgetSmoothDo.getSmoothFactor();
            //依据过滤率决定是否给予竞价,因子越小被过滤的可能性越大
            if (smoothFactor != null && smoothFactor < 1 && budgetSmoothDo.getNeedSmooth() != null && budgetSmoothDo.getNeedSmooth()
                    && Math.random() > smoothFactor) {
                ret.setGiveUp(true);
            }
            // Ids are copied only when the snapshot survived validation, since getRatio replaced
            // an invalid one with null.
            if (budgetSmoothDo.getBudgetDo() != null) {
                ret.setAdvertId(budgetSmoothDo.getBudgetDo().getAdvertId());
                ret.setPlanId(budgetSmoothDo.getBudgetDo().getPlanId());
            }
            ret.setNeedSmooth(budgetSmoothDo.getNeedSmooth());
            ret.setSmoothFactor(smoothFactor);
            ret.setBudgetType(budgetSmoothDo.getBudgetType());
            ret.setTimeType(budgetSmoothDo.getTimeType());
            ret.setRatio(budgetSmoothDo.getRatio());
            ret.setBudgetRatio(budgetSmoothDo.getBudgetRatio());
            ret.setTimeRatio(budgetSmoothDo.getTimeRatio());
            ret.setValid(budgetSmoothDo.getValid());
        }
        return ret;
    }


    /**
     * Demonstration entry point: parses a sample snapshot from JSON, passes it to
     * BudgetSmoothAlg.getBudgetRatio without history and prints the result and the parsed object.
     */
    public static void main(String[] args) {
        String adStr = "{\"advertId\":4210,\"budget\":1000000,\"budgetType\":5,\"consumeTotal\":990000,\"endTime\":\"15:59\",\"nowTime\":\"10:51:19\",\"periodId\":253250,\"planId\":88955,\"startTime\":\"10:00\",\"time\":\"10:51\",\"timeType\":2}";
        BudgetSmoothDo lastBudgetSmoothDo = null;
        DateUtils.calendar2TimeString(Calendar.getInstance());
        String text = "{\"budgetType\":\"1\",\"periodId\":\"289941\",\"timeType\":\"1\",\"planId\":\"0\",\"startTime\":\"09:00\",\"time\":\"23:59\",\"endTime\":\"24:00\",\"advertId\":\"5203\",\"consumeTotal\":\"76097\",\"budget\":\"100000\",\"nowTime\":\"11:20:10\"}";
        BudgetDo budgetDo = JSONObject.parseObject(text, BudgetDo.class);
        BudgetSmoothDo newBudgetSmoothDo = BudgetSmoothAlg.getBudgetRatio(budgetDo, null);
        System.out.println(JSON.toJSONString(newBudgetSmoothDo));
        BudgetDo ad = JSON.parseObject(text, BudgetDo.class);
        System.out.println("=" + JSON.toJSONString(ad));
    }
}
