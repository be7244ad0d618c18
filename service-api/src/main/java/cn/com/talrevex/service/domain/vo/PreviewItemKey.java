/*
 * Adds no fields or behavior to ItemKey: the single constructor hands the item, app item and app
 * unchanged to the superclass constructor.
 */
package cn.com.talrevex.service.domain.vo;

import cn.com.talrevex.service.domain.dataobject.AppDO;
import cn.com.talrevex.service.domain.dataobject.AppItemDO;
import cn.com.talrevex.service.domain.dataobject.ItemDO;

/**
 * 主要用于商品和 appItem 的预览
 */
public class PreviewItemKey extends ItemKey {
	private static final long serialVersionUID = 3615250042190712016L;

	public PreviewItemKey(ItemDO item,AppItemDO appItem,AppDO app){
		super(item, appItem, app);
	}
	
}
