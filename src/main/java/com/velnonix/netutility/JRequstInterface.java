package com.velnonix.netutility;

import java.util.Map;

/**
 * What every request supplies to AbstraRequest: where it goes and with which parameters.
 */
public interface JRequstInterface {

	String getRequeURI();

	Map<String, Object> getRequePara();

	void cancelRequest();
}
