/*
 * Binds the shared DAOSupport logic to SmartLights entities and exposes it as SmartLightDao,
 * passing the context up to DAOSupport.
 */
package com.tordatia.home.dao.daoimpl;

import android.content.Context;

import com.tordatia.home.dao.SmartLightDao;
import com.tordatia.home.dao.base.DAOSupport;
import com.tordatia.home.dao.domain.SmartLights;

public class SmartLightDAOImpl extends DAOSupport<SmartLights> implements SmartLightDao {

	public SmartLightDAOImpl(Context context) {
		super(context);
	}
}
