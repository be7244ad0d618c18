package cn.com.talrevex.nezha.engine.api.enums;

/**
 * Kind of model behind a model key.
 */
public enum ModelType {
    FM,
    FFM,
    CODER,
    CODER2
}
