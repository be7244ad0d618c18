package cn.com.talrevex.id.idmaker.service.biz.service.impl;

import cn.com.talrevex.idmaker.service.api.remoteservice.RemoteIDMakerService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Id maker: ids only grow, one sequence per type. Ids are reserved in segments of {@code idmaker.segment.size};
 * the highest reserved id of each type is kept in the file {@code idmaker.segment.file}, so ids keep growing across
 * restarts. The current segment of each type is cached in memory and ids are handed out from it.
 */
@Service
public class IDMakerServiceImpl implements RemoteIDMakerService {

    private static final Logger LOG = LoggerFactory.getLogger(IDMakerServiceImpl.class);

    @Value("${idmaker.segment.file}")
    private String segmentFile;
    @Value("${idmaker.segment.size:1000}")
    private long segmentSize;

    /** Cached segment per type. */
    private final Map<Integer, Segment> cache = new ConcurrentHashMap<>();

    @Override
    public DubboResult<Long> getNextID(int type) {
        Segment segment = cache.computeIfAbsent(type, t -> new Segment());
        synchronized (segment) {
            try {
                if (segment.next > segment.last) {
                    segment.last = reserve(type);
                    segment.next = segment.last - segmentSize + 1;
                }
                return DubboResult.successResult(segment.next++);
            } catch (IOException e) {
                LOG.error("reserving ids of type " + type + " failed", e);
                return DubboResult.failResult("reserving ids of type " + type + " failed: " + e.getMessage());
            }
        }
    }

    /** Ids left in the cached segment of each type. */
    public Map<String, Long> getCacheSize() {
        Map<String, Long> sizes = new TreeMap<>();
        for (Map.Entry<Integer, Segment> e : cache.entrySet()) {
            synchronized (e.getValue()) {
                sizes.put(String.valueOf(e.getKey()), e.getValue().last - e.getValue().next + 1);
            }
        }
        return sizes;
    }

    /**
     * Drops the cached segments; their unused ids are skipped and the next id of each type comes from a new segment.
     * @return the ids left in each dropped segment
     */
    public Map<String, Long> cleanCache() {
        Map<String, Long> dropped = getCacheSize();
        cache.clear();
        return dropped;
    }

    /** Reserves the next segment of a type in the file; answers its last id. */
    private synchronized long reserve(int type) throws IOException {
        Path file = Paths.get(segmentFile);
        Properties reserved = new Properties();
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                reserved.load(in);
            }
        }
        long last = Long.parseLong(reserved.getProperty(String.valueOf(type), "0")) + segmentSize;
        reserved.setProperty(String.valueOf(type), String.valueOf(last));
        Path dir = file.toAbsolutePath().getParent();
        Files.createDirectories(dir);
        Path tmp = Files.createTempFile(dir, "idmaker", ".tmp");
        try (OutputStream out = Files.newOutputStream(tmp)) {
            reserved.store(out, "highest reserved id per type");
        }
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return last;
    }

    private static final class Segment {
        /** next id to hand out */
        private long next = 1;
        /** last id of the segment; next > last: used up */
        private long last = 0;
    }
}
