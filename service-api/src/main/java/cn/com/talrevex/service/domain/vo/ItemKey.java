package cn.com.talrevex.service.domain.vo;

import cn.com.talrevex.service.domain.dataobject.AppDO;
import cn.com.talrevex.service.domain.dataobject.AppItemDO;
import cn.com.talrevex.service.domain.dataobject.ItemDO;

import java.io.Serializable;

/**
 * Identifies what a consumer exchanges: a platform item, an app's own item, or both, within an app.
 */
public class ItemKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ItemDO item;
    private final AppItemDO appItem;
    private final AppDO app;

    public ItemKey(ItemDO item, AppItemDO appItem, AppDO app) {
        this.item = item;
        this.appItem = appItem;
        this.app = app;
    }

    public ItemDO getItem() {
        return item;
    }

    public AppItemDO getAppItem() {
        return appItem;
    }
}
