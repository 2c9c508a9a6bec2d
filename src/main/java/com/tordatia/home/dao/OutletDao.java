/*
 * Declares the outlet data-access type as a DAO of Outlet with no extra members.
 */
package com.tordatia.home.dao;

import com.tordatia.home.dao.base.DAO;
import com.tordatia.home.dao.domain.Outlet;

public interface OutletDao extends DAO<Outlet> {

}
