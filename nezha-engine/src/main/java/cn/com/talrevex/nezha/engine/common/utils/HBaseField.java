/*
 * Defines a field annotation kept at runtime, so reflection can read its optional alias.
 */
package cn.com.talrevex.nezha.engine.common.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface HBaseField {

    /**
     * Optional: an annotated field that names no alias gets the empty default.
     */
    String alias() default "";
}
