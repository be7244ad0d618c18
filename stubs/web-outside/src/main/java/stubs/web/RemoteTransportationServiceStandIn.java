package stubs.web;

import cn.com.talrevex.logfilter.api.service.RemoteTransportationService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the log-filter transportation service (Dubbo provider of RemoteTransportationService):
 * records every JSON event it receives.
 */
public class RemoteTransportationServiceStandIn implements RemoteTransportationService {

    private final List<String> received = new CopyOnWriteArrayList<>();

    @Override
    public void transportJson(String jsonString) {
        received.add(jsonString);
        System.out.println("[transportation-service] transportJson " + jsonString);
    }

    /** The received events, oldest first. */
    public List<String> getReceived() {
        return new ArrayList<>(received);
    }
}
