/*
 * Declares the light data-access type as a DAO of Light with no extra members.
 */
package com.tordatia.home.dao;

import com.tordatia.home.dao.base.DAO;
import com.tordatia.home.dao.domain.Light;

public interface LightDao extends DAO<Light> {

}
