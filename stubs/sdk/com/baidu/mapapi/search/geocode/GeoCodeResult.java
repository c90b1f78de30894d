// Stand-in for the Baidu Map SDK's GeoCodeResult: a listener parameter type only, never delivered.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
