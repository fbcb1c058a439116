/*
 * Annotation that tags a method with an integer event type.
 */
package app.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps the value readable through reflection on the marked method.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
/**
 * 指示事件类型
 *
 */
public @interface OPEvent {
	/** 事件类型,通过此属性向标注器发出通知 */
	int value();
}
