/*
 * Contract for any object that can report a single integer count.
 */
package com.cynemex.taxicommon;

public interface CountProvider {

    int getCount();

}
