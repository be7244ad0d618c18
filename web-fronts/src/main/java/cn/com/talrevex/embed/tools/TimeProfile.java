package cn.com.talrevex.embed.tools;

import java.util.ArrayDeque;
import java.util.Deque;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Times nested sections per thread: {@link #enter} opens a section, {@link #release} closes the innermost one and
 * logs how long it took.
 */
public final class TimeProfile {

    private static final Logger LOG = LoggerFactory.getLogger(TimeProfile.class);
    private static final ThreadLocal<Deque<Object[]>> SECTIONS = ThreadLocal.withInitial(ArrayDeque::new);

    private TimeProfile() {
    }

    public static void enter(String name) {
        SECTIONS.get().push(new Object[] {name, System.nanoTime()});
    }

    public static void release() {
        Deque<Object[]> sections = SECTIONS.get();
        Object[] section = sections.poll();
        if (section != null) {
            LOG.debug("{} took {} ms", section[0], (System.nanoTime() - (Long) section[1]) / 1_000_000);
        }
        if (sections.isEmpty()) {
            SECTIONS.remove();
        }
    }
}
