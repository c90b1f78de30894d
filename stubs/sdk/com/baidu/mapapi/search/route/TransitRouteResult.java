// Stand-in for the Baidu Map SDK's TransitRouteResult: a listener parameter type only, never delivered.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
