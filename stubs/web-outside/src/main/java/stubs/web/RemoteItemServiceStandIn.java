package stubs.web;

import cn.com.talrevex.tuia.core.api.remoteservice.RemoteItemService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the tuia core item service (Dubbo provider of RemoteItemService): answers the item ids it
 * is configured with and counts the calls it receives.
 */
public class RemoteItemServiceStandIn implements RemoteItemService {

    private final List<Long> itemIds;
    private final AtomicInteger calls = new AtomicInteger();

    /** @param itemIds comma-separated item ids, e.g. "1001,1002" */
    public RemoteItemServiceStandIn(String itemIds) {
        this.itemIds = new ArrayList<>();
        for (String id : itemIds.split(",")) {
            if (!id.trim().isEmpty()) {
                this.itemIds.add(Long.valueOf(id.trim()));
            }
        }
    }

    @Override
    public DubboResult<List<Long>> getAllItmeIds() {
        int n = calls.incrementAndGet();
        System.out.println("[item-service] getAllItmeIds call " + n + " -> " + itemIds);
        return DubboResult.successResult(new ArrayList<>(itemIds));
    }

    public int getCalls() {
        return calls.get();
    }
}
