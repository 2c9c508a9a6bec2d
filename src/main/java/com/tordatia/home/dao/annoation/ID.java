/*
 * Marks the entity field that holds the key; autoincrement has no default, so every use must state
 * it.
 */
package com.tordatia.home.dao.annoation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.FIELD})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface ID {
	boolean autoincrement() ;
}
