/*
 * Filter with no settings of its own; only its type number is sent.
 */
package com.alibaba.lindorm.client.core.widecolumnservice.filter;

public class WFirstKeyOnlyFilter extends WFilter {

	public WFilter.Type getType() {
        return Type.WFirstKeyOnlyFilter;
    }
}
