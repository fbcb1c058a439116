package app.rpc.remote;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 远程访问超时时间设置（支持远程接口方法或类)
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Timeout {
    /**
     * 远程调用超时时间,毫秒
     *
     * @return
     */
    int time() default -1;

    /**
     * 通信过程调用失败，重试调用次数
     *
     * @return
     */
    int retry() default 0;
}
