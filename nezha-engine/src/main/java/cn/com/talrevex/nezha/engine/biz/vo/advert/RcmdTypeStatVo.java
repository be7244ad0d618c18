package cn.com.talrevex.nezha.engine.biz.vo.advert;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * For one candidate advert: the tags that brought it and how many of them came from each tag
 * recommend type (app and activity mix, activity, app, global).
 */
@Data
public class RcmdTypeStatVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long advertId;
    private List<Long> tagList = new ArrayList<>();
    private long appAndacMixTagRcmdTypeSupport;
    private long acTagRcmdTypeSupport;
    private long appTagRcmdTypeSupport;
    private long globalTagRcmdTypeSupport;

    public void addTagList(Long tagId) {
        tagList.add(tagId);
    }

    public void addAppAndacMixTagRcmdTypeSupport() {
        appAndacMixTagRcmdTypeSupport++;
    }

    public void addAcTagRcmdTypeSupport() {
        acTagRcmdTypeSupport++;
    }

    public void addAppTagRcmdTypeSupport() {
        appTagRcmdTypeSupport++;
    }

    public void addGlobalTagRcmdTypeSupport() {
        globalTagRcmdTypeSupport++;
    }
}
