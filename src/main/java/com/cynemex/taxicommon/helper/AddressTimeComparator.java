/*
 * Orders AddressInfo records newest first by their stamp strings. A missing stamp goes through
 * StringUtils.orDefault with "0" as the fallback.
 */
package com.cynemex.taxicommon.helper;

import com.cynemex.base.log.StringUtils;
import com.cynemex.taxicommon.data.entity.AddressInfo;

import java.util.Comparator;

final class AddressTimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        AddressInfo addrEntity1 = (AddressInfo) lhs;
        AddressInfo addrEntity2 = (AddressInfo) rhs;
        return compareByStamp(addrEntity1, addrEntity2);
    }


    public int compareByStamp(AddressInfo addrEntity1, AddressInfo addrEntity2) {
        String stamp1 = StringUtils.orDefault(addrEntity1.getStamp(), "0");
        String stamp2 = StringUtils.orDefault(addrEntity2.getStamp(), "0");
        // Arguments are reversed so that larger stamps come first, e.g. "200" before "100".
        // Strings compare character by character, so this matches time order only while stamps
        // have the same digit count, as millisecond times written by AddressUtils do.
        return stamp2.compareTo(stamp1);
    }

}
