/*
 * Marks an entity field with the database column it maps to; runtime retention lets reflection
 * read the name.
 */
package com.tordatia.home.dao.annoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.FIELD})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface Column {
	String value();
}
