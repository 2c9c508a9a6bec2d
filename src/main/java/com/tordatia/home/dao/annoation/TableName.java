/*
 * Names the database table for an annotated entity class, kept at runtime so reflection can read
 * it.
 */
package com.tordatia.home.dao.annoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface TableName {
	String value();
}
