/*
 * Generic persistence contract for one entity type: insert, delete by id, update and fetch
 * everything.
 */
package com.tordatia.home.dao.base;

import java.io.Serializable;
import java.util.List;

public interface DAO<M> {
	public long insert(M entity);
	public int delete(Serializable id);
	public int upDate(M entity);
	public List<M> queryAll();

}
