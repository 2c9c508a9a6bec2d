/*
 * Fixes the generic DAO contract to SmartLights entities without adding methods.
 */
package com.tordatia.home.dao;

import com.tordatia.home.dao.base.DAO;
import com.tordatia.home.dao.domain.SmartLights;

public interface SmartLightDao extends DAO<SmartLights>{
}
