/*
 * Treats an Integer or Long as a set of on/off switches, one per bit, and tests, sets or clears
 * the bit at a given position, with an overload for each width. Positions are checked first: 0 to
 * 31 for Integer and 0 to 63 for Long, and any other position throws IllegalArgumentException.
 */
package cn.com.talrevex.wolf.utils;

public class SwitchUtils {
    public SwitchUtils() {
    }

    /**
     * A null value or a null position reads as off. Example: switches 5 (binary 101) at position 2
     * give mask 4, and 5 & 4 = 4, so the result is true. Position 1 gives mask 2, and 5 & 2 = 0,
     * so the result is false.
     */
    public static boolean switchIsOpen(Integer switches, Integer binarySwitchLocation) {
        if (switches != null && binarySwitchLocation != null) {
            // The check matters because Java uses only the low five bits of an int shift count.
            // Without it, position 33 would silently test bit 1.
            validateBinarySwitchLocationInteger(binarySwitchLocation);
            int v = 1 << binarySwitchLocation;
            int ret = switches & v;
            return ret != 0;
        } else {
            return false;
        }
    }

    public static boolean switchIsOpen(Long switches, Integer binarySwitchLocation) {
        if (switches != null && binarySwitchLocation != null) {
            validateBinarySwitchLocationLong(binarySwitchLocation);
            // The 1L literal keeps the shift in long arithmetic. With an int 1, position 40 would
            // wrap to bit 8.
            long v = 1L << binarySwitchLocation;
            long ret = switches & v;
            return ret != 0L;
        } else {
            return false;
        }
    }

    /**
     * A null value starts from 0, and a null position returns the value unchanged. For example,
     * openSwitch(5, 1) gives 7.
     */
    public static Integer openSwitch(Integer switches, Integer binarySwitchLocation) {
        if (switches == null) {
            switches = 0;
        }

        if (binarySwitchLocation == null) {
            return switches;
        } else {
            validateBinarySwitchLocationInteger(binarySwitchLocation);
            int v = 1 << binarySwitchLocation;
            return switches | v;
        }
    }

    public static Long openSwitch(Long switches, Integer binarySwitchLocation) {
        if (switches == null) {
            switches = 0L;
        }

        if (binarySwitchLocation == null) {
            return switches;
        } else {
            validateBinarySwitchLocationLong(binarySwitchLocation);
            long v = 1L << binarySwitchLocation;
            return switches | v;
        }
    }

    /**
     * Clears the bit by ANDing with the inverted mask, so closeSwitch(5, 2) gives 5 & ~4 = 1.
     */
    public static Integer closeSwitch(Integer switches, Integer binarySwitchLocation) {
        if (switches == null) {
            switches = 0;
        }

        if (binarySwitchLocation == null) {
            return switches;
        } else {
            validateBinarySwitchLocationInteger(binarySwitchLocation);
            int v = 1 << binarySwitchLocation;
            return switches & ~v;
        }
    }

    public static Long closeSwitch(Long switches, Integer binarySwitchLocation) {
        if (switches == null) {
            switches = 0L;
        }

        if (binarySwitchLocation == null) {
            return switches;
        } else {
            validateBinarySwitchLocationLong(binarySwitchLocation);
            long v = 1L << binarySwitchLocation;
            return switches & ~v;
        }
    }

    private static void validateBinarySwitchLocationLong(Integer binarySwitchLocation) {
        if (binarySwitchLocation < 0 || binarySwitchLocation > 63) {
            throw new IllegalArgumentException("arg[binarySwitchLocation] must between 0 and 63");
        }
    }

    private static void validateBinarySwitchLocationInteger(Integer binarySwitchLocation) {
        if (binarySwitchLocation < 0 || binarySwitchLocation > 31) {
            throw new IllegalArgumentException("arg[binarySwitchLocation] must between 0 and 31");
        }
    }
}
