/*
 * Binds the shared DAOSupport logic to Outlet entities and exposes it as OutletDao, passing the
 * context up to DAOSupport.
 */
package com.tordatia.home.dao.daoimpl;

import android.content.Context;

import com.tordatia.home.dao.OutletDao;
import com.tordatia.home.dao.base.DAOSupport;
import com.tordatia.home.dao.domain.Outlet;

public class OutletDAOImpl extends DAOSupport<Outlet> implements OutletDao {

	public OutletDAOImpl(Context context) {
		super(context);
	}


}
