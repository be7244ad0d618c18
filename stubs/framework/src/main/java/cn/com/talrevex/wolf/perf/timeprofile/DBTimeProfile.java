package cn.com.talrevex.wolf.perf.timeprofile;

/** Stand-in for the maker's static time profiler: enter/release mark a profiled section; nothing is reported here. */
public final class DBTimeProfile {

    private DBTimeProfile() {
    }

    public static void enter(String name) {
    }

    public static void release() {
    }
}
