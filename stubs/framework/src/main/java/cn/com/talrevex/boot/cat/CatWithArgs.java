package cn.com.talrevex.boot.cat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the maker's CAT annotation: marks which arguments a CAT transaction names; no behaviour here. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CatWithArgs {
    int[] argIndexes() default {};
}
