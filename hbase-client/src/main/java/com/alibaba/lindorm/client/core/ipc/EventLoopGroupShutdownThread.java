/*
 * Shuts down a Netty event loop group gracefully on its own thread and waits until the group has
 * terminated.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.thirdparty.netty.channel.EventLoopGroup;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EventLoopGroupShutdownThread extends Thread {
    private final static Log LOG = LogFactory.getLog(EventLoopGroupShutdownThread.class.getName());
    private EventLoopGroup group;

    public EventLoopGroupShutdownThread(EventLoopGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        if (group != null) {
            try {
                // sync blocks until termination completes; a null group does nothing, and any
                // failure is logged, not thrown.
                group.shutdownGracefully().sync();
            } catch (Throwable t) {
                LOG.error("Error happened when closing " + group, t);
            }
        }
    }
}
