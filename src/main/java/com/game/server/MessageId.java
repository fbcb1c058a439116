/*
 * Runtime annotation holding the numeric id of a remote method or type; GameRemoteMethod reads it
 * by reflection to set each call handle.
 */
package com.game.server;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE, ElementType.METHOD})
public @interface MessageId {
	int id();
}
