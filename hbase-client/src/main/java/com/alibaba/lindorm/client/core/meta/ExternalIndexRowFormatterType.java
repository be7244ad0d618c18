/*
 * Lists how row keys are rendered for an external index, as plain strings or as hex; toString
 * yields the lowercase label.
 */
package com.alibaba.lindorm.client.core.meta;

public enum ExternalIndexRowFormatterType {
    STRING("string"), HEX("hex");

    private String formatterType;

    private ExternalIndexRowFormatterType(String formatterType) {
        this.formatterType = formatterType;
    }

    @Override
    public String toString() {
        return this.formatterType;
    }
}
