package cn.com.talrevex.wolf.dubbo.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the maker's Dubbo dispatcher annotation: names the thread pool a service runs in; no behaviour here. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RunInExecutor {
    String value();
}
