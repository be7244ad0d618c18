package cn.com.talrevex.nezha.alg.feature.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Region lookups from a 6-digit administrative area code (e.g. 440300): the province is the code
 * with the last four digits zeroed, the region the part of the country the province lies in, and
 * the city tier 1 for the four largest cities, 2 for the other provincial capitals and 3 else.
 */
public class RegionConf {

    private static final Set<String> TIER_1 = new HashSet<>(Arrays.asList("110000", "310000", "440100", "440300",
            "110100", "310100"));
    /**
     * Region of each two-digit province prefix: 1 north, 2 north-east, 3 east, 4 centre, 5 south,
     * 6 south-west, 7 north-west, 8 Hong Kong/Macao/Taiwan.
     */
    private static final String[][] REGIONS = {
            {"11", "12", "13", "14", "15"}, {"21", "22", "23"}, {"31", "32", "33", "34", "35", "36", "37"},
            {"41", "42", "43"}, {"44", "45", "46"}, {"50", "51", "52", "53", "54"}, {"61", "62", "63", "64", "65"},
            {"71", "81", "82"}};

    private static String code(String areaCode) {
        if (areaCode == null) {
            return null;
        }
        String c = areaCode.trim();
        return c.length() == 6 && c.chars().allMatch(Character::isDigit) ? c : null;
    }

    public static String getProvince(String areaCode) {
        String c = code(areaCode);
        return c == null ? null : c.substring(0, 2) + "0000";
    }

    public static String getProvince(Long areaCode) {
        return areaCode == null ? null : getProvince(String.valueOf(areaCode));
    }

    public static String getRegion(String provinceId) {
        String c = code(provinceId);
        if (c == null) {
            return null;
        }
        for (int i = 0; i < REGIONS.length; i++) {
            if (Arrays.asList(REGIONS[i]).contains(c.substring(0, 2))) {
                return String.valueOf(i + 1);
            }
        }
        return null;
    }

    public static String getCityTier(String areaCode) {
        String c = code(areaCode);
        if (c == null) {
            return null;
        }
        String city = c.substring(0, 4) + "00";
        if (TIER_1.contains(c) || TIER_1.contains(city)) {
            return "1";
        }
        return "01".equals(c.substring(2, 4)) ? "2" : "3";
    }

    public static String getCityTier(Long areaCode) {
        return areaCode == null ? null : getCityTier(String.valueOf(areaCode));
    }
}
