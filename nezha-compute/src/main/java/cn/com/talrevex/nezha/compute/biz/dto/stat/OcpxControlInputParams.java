/*
 * Lombok data holder for six StatDo objects and a two-level map of PackageInfo.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class OcpxControlInputParams {

    /**
     * The map is nested, keyed by Long at both levels, and starts empty.
     */
    public Map<Long, Map<Long, PackageInfo>> adPackageInfoMap = new HashMap<>();

    /**
     * Each of the six starts as a new StatDo, not null.
     */
    StatDo statDo0 = new StatDo();
    StatDo statDo1 = new StatDo();
    StatDo statDo2 = new StatDo();
    StatDo statDo3 = new StatDo();
    StatDo statDo4 = new StatDo();
    StatDo statDo5 = new StatDo();
}
