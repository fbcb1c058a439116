package app.net;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 登记消息值，用来唯一区分CMD 的定义位置，减少开发过程中相关处理注册的错误。
 * 消息按照48:0 和48:1 开头的强行区别,服务器资源使用上要避免相关的混用<br>
 * 仅在请求消息中作处理标记<br>
 * 反馈消息的CMD相同<br>
 * 异步消息与请求消息的CMD相同<br>
 * 
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
@Inherited
public @interface Code {

    /**
     * 消息值, 在服务器按服务唯一,即密钥交换只能处理一种消息, 具备多态基础
     * 
     */
    int value();
}
