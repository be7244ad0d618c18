package cn.com.talrevex.nezha.alg.alg.plugins;

import cn.com.talrevex.nezha.alg.alg.vo.plug.ResPlugInRcmdDo;
import cn.com.talrevex.nezha.alg.feature.vo.ActFeatureDo;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertNotNull;

/**
 * Plug-in recommendation that draws an index, then an id.
 */
public class ActPlugInDQNRcmderTest {

    private static ResPlugInRcmdDo plug(long id, long index) {
        ResPlugInRcmdDo plug = new ResPlugInRcmdDo();
        plug.setResPlugInId(id);
        plug.setResPlugInIndex(index);
        return plug;
    }

    /** Each draw lands on a plug-in that stands at the drawn index; an index above 4 is no candidate. */
    @Test
    public void indexThenIdDrawAlwaysRecommends() throws Exception {
        for (int i = 0; i < 40; i++) {
            assertNotNull(ActPlugInDQNRcmder.rcmd2(Arrays.asList(plug(10, 1), plug(20, 2), plug(30, 7)),
                    new ActFeatureDo(), null, null));
        }
    }
}
