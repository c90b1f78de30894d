// Stand-in for the Baidu Map SDK's PoiDetailResult: a listener parameter type only, never delivered.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
