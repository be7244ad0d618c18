/*
 * Holds one ad's counters for one time bucket, with string keys naming the record and its group,
 * plus an optional conversion rate. Match builds these records, sums their counters through the
 * add methods, fills cvr separately, and ranks by charge fees or cvr. equals, hashCode and
 * toString all cover the same ten fields, and every field is boxed, so any of them can be null.
 */
package cn.com.talrevex.nezha.alg.example.example.matchtest;

public class StatisAdInfo {

    //uniqueKey=trade_30min_71456_64455
    private String key;
    //redisKey=trade_30min_71456
    private String redisKey;
    //60032,60085,60506,60522,60800,60909
    private String adKey;

    //曝光次数
    private Long expCnt;
    //扣费次数
    private Long chargeCnt;
    //扣费数额
    private Long chargeFees;
    //转化次数  “0”, “1”, “2”, “3”, “4”, “5”
    private Long convert0Cnt;
    /**
     * convert2Cnt and convert3Cnt are summed like convert0Cnt. Match.cvr turns each into a Wilson
     * bound over chargeCnt and falls back to the convert0Cnt bound when one comes out 0.
     */
    private Long convert2Cnt;
    private Long convert3Cnt;
    //cvr
    private Double cvr;

    /**
     * Sets the six counters and cvr; key, redisKey and adKey stay null until their setters run.
     * Passing zeros, as Match.main does, lets the add methods work at once.
     */
    public StatisAdInfo(Long expCnt, Long chargeCnt, Long chargeFees, Long convert0Cnt, Long convert2Cnt, Long convert3Cnt,Double cvr) {
        this.expCnt = expCnt;
        this.chargeCnt = chargeCnt;
        this.chargeFees = chargeFees;
        this.convert0Cnt = convert0Cnt;
        this.convert2Cnt = convert2Cnt;
        this.convert3Cnt = convert3Cnt;
        this.cvr=cvr;
    }

    /**
     * Leaves every field null, so each counter must be set before its add method is called.
     * Match.sumStatisAdInfo sets all six to 0 first.
     */
    public StatisAdInfo() {

    }

    /**
     * Adds in place by unboxing both this counter and the argument, so a null on either side
     * throws NullPointerException, and a sum past the long range wraps. Example: expCnt 1000 after
     * addExpCnt(1000) is 2000. The other five add methods follow the same rule for their own
     * counter.
     */
    public void addExpCnt(Long expCnt){
        this.expCnt=this.expCnt+expCnt;
    }
    public void addChargeCnt(Long chargeCnt){
        this.chargeCnt=this.chargeCnt+chargeCnt;
    }
    public void addChargeFees(Long chargeFees){
        this.chargeFees=this.chargeFees+chargeFees;
    }
    public void addConvert0Cnt(Long convert0Cnt){
        this.convert0Cnt=this.convert0Cnt+convert0Cnt;
    }
    public void addConvert2Cnt(Long convert2Cnt){
        this.convert2Cnt=this.convert2Cnt+convert2Cnt;
    }

    public void addConvert3Cnt(Long convert3Cnt){
        this.convert3Cnt=this.convert3Cnt+convert3Cnt;
    }

    public String getKey() {
        return key;
    }

    public String getRedisKey() {
        return redisKey;
    }

    public String getAdKey() {
        return adKey;
    }

    public Long getExpCnt() {
        return expCnt;
    }

    public Long getChargeCnt() {
        return chargeCnt;
    }

    public Long getChargeFees() {
        return chargeFees;
    }

    public Long getConvert0Cnt() {
        return convert0Cnt;
    }

    public Long getConvert2Cnt() {
        return convert2Cnt;
    }

    public Long getConvert3Cnt() {
        return convert3Cnt;
    }

    /**
     * Null unless set through setCvr or the seven-argument constructor. Match.rank's cvr ranking
     * unboxes it.
     */
    public Double getCvr() {
        return cvr;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRedisKey(String redisKey) {
        this.redisKey = redisKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setExpCnt(Long expCnt) {
        this.expCnt = expCnt;
    }

    public void setChargeCnt(Long chargeCnt) {
        this.chargeCnt = chargeCnt;
    }

    public void setChargeFees(Long chargeFees) {
        this.chargeFees = chargeFees;
    }

    public void setConvert0Cnt(Long convert0Cnt) {
        this.convert0Cnt = convert0Cnt;
    }

    public void setConvert2Cnt(Long convert2Cnt) {
        this.convert2Cnt = convert2Cnt;
    }

    public void setConvert3Cnt(Long convert3Cnt) {
        this.convert3Cnt = convert3Cnt;
    }

    public void setCvr(Double cvr) {
        this.cvr = cvr;
    }

    /**
     * Two records are equal only when all ten fields match, counters and cvr included, each
     * compared null-safely after a canEqual check.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StatisAdInfo)) {
            return false;
        }
        final StatisAdInfo other = (StatisAdInfo) o;
        // Asks the other object as well. A subclass overriding canEqual to reject plain
        // StatisAdInfo makes equality fail in both directions, keeping it symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$key = this.getKey();
        final Object other$key = other.getKey();
        if (this$key == null) {
            if (other$key != null) {
                return false;
            }
        } else if (!this$key.equals(other$key)) {
            return false;
        }
        final Object this$redisKey = this.getRedisKey();
        final Object other$redisKey = other.getRedisKey();
        if (this$redisKey == null) {
            if (other$redisKey != null) {
                return false;
            }
        } else if (!this$redisKey.equals(other$redisKey)) {
            return false;
        }
        final Object this$adKey = this.getAdKey();
        final Object other$adKey = other.getAdKey();
        if (this$adKey == null) {
            if (other$adKey != null) {
                return false;
            }
        } else if (!this$adKey.equals(other$adKey)) {
            return false;
        }
        final Object this$expCnt = this.getExpCnt();
        final Object other$expCnt = other.getExpCnt();
        if (this$expCnt == null) {
            if (other$expCnt != null) {
                return false;
            }
        } else if (!this$expCnt.equals(other$expCnt)) {
            return false;
        }
        final Object this$chargeCnt = this.getChargeCnt();
        final Object other$chargeCnt = other.getChargeCnt();
        if (this$chargeCnt == null) {
            if (other$chargeCnt != null) {
                return false;
            }
        } else if (!this$chargeCnt.equals(other$chargeCnt)) {
            return false;
        }
        final Object this$chargeFees = this.getChargeFees();
        final Object other$chargeFees = other.getChargeFees();
        if (this$chargeFees == null) {
            if (other$chargeFees != null) {
                return false;
            }
        } else if (!this$chargeFees.equals(other$chargeFees)) {
            return false;
        }
        final Object this$convert0Cnt = this.getConvert0Cnt();
        final Object other$convert0Cnt = other.getConvert0Cnt();
        if (this$convert0Cnt == null) {
            if (other$convert0Cnt != null) {
                return false;
            }
        } else if (!this$convert0Cnt.equals(other$convert0Cnt)) {
            return false;
        }
        final Object this$convert2Cnt = this.getConvert2Cnt();
        final Object other$convert2Cnt = other.getConvert2Cnt();
        if (this$convert2Cnt == null) {
            if (other$convert2Cnt != null) {
                return false;
            }
        } else if (!this$convert2Cnt.equals(other$convert2Cnt)) {
            return false;
        }
        final Object this$convert3Cnt = this.getConvert3Cnt();
        final Object other$convert3Cnt = other.getConvert3Cnt();
        if (this$convert3Cnt == null) {
            if (other$convert3Cnt != null) {
                return false;
            }
        } else if (!this$convert3Cnt.equals(other$convert3Cnt)) {
            return false;
        }
        // Double.equals compares bit patterns, so two NaN cvr values count as equal here, while
        // 0.0 and -0.0 do not.
        final Object this$cvr = this.getCvr();
        final Object other$cvr = other.getCvr();
        if (this$cvr == null) {
            if (other$cvr != null) {
                return false;
            }
        } else if (!this$cvr.equals(other$cvr)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts any StatisAdInfo instance, including subclasses that do not override it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof StatisAdInfo;
    }

    /**
     * Mixes the same ten fields as equals, so equal records get equal hashes. The counters and cvr
     * are mutable, so changing one after the record is stored as a HashMap key or HashSet element
     * changes its hash, and that entry can no longer be found.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $key = this.getKey();
        // Each step multiplies the running result by 59 and adds the field's hash, or 43 for null.
        // Example: a null key gives 1 * 59 + 43 = 102 after the first step.
        result = result * PRIME + (($key == null) ? 43 : $key.hashCode());
        final Object $redisKey = this.getRedisKey();
        result = result * PRIME + (($redisKey == null) ? 43 : $redisKey.hashCode());
        final Object $adKey = this.getAdKey();
        result = result * PRIME + (($adKey == null) ? 43 : $adKey.hashCode());
        final Object $expCnt = this.getExpCnt();
        result = result * PRIME + (($expCnt == null) ? 43 : $expCnt.hashCode());
        final Object $chargeCnt = this.getChargeCnt();
        result = result * PRIME + (($chargeCnt == null) ? 43 : $chargeCnt.hashCode());
        final Object $chargeFees = this.getChargeFees();
        result = result * PRIME + (($chargeFees == null) ? 43 : $chargeFees.hashCode());
        final Object $convert0Cnt = this.getConvert0Cnt();
        result = result * PRIME + (($convert0Cnt == null) ? 43 : $convert0Cnt.hashCode());
        final Object $convert2Cnt = this.getConvert2Cnt();
        result = result * PRIME + (($convert2Cnt == null) ? 43 : $convert2Cnt.hashCode());
        final Object $convert3Cnt = this.getConvert3Cnt();
        result = result * PRIME + (($convert3Cnt == null) ? 43 : $convert3Cnt.hashCode());
        final Object $cvr = this.getCvr();
        result = result * PRIME + (($cvr == null) ? 43 : $cvr.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Match.main prints lists and maps of these records, so this text appears in its output.
        // Null fields print as "null".
        return "StatisAdInfo(key=" + this.getKey() + ", redisKey=" + this.getRedisKey() + ", adKey=" + this.getAdKey() + ", expCnt=" + this.getExpCnt() + ", chargeCnt=" + this.getChargeCnt() + ", chargeFees=" + this.getChargeFees() + ", convert0Cnt=" + this.getConvert0Cnt() + ", convert2Cnt=" + this.getConvert2Cnt() + ", convert3Cnt=" + this.getConvert3Cnt() + ", cvr=" + this.getCvr() + ")";
    }
}
