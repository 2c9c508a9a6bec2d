/*
 * Binds the shared DAOSupport logic to Light entities and exposes it as LightDao, passing the
 * context up to DAOSupport.
 */
package com.tordatia.home.dao.daoimpl;

import android.content.Context;

import com.tordatia.home.dao.LightDao;
import com.tordatia.home.dao.base.DAOSupport;
import com.tordatia.home.dao.domain.Light;

public class LightDAOImpl extends DAOSupport<Light> implements LightDao {

	public LightDAOImpl(Context context) {
		super(context);
	}

}
