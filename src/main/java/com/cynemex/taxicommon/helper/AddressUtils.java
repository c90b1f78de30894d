/*
 * Keeps local address records as AddressInfo rows in the LitePal database, telling them apart by a
 * type string: "0" for history, "2" for home and "3" for workplace. Before inserting, each save
 * deletes the existing rows of its kind. Home and workplace therefore keep only the newest row,
 * and history keeps one row per address text. History rows carry a millisecond stamp, and
 * getHistoryAddresses sorts them newest first with AddressTimeComparator and trims them to the
 * limit. The class also maps AddressType values to the integer request codes 107 to 110 and back.
 */
package com.cynemex.taxicommon.helper;

import com.cynemex.base.log.Logger;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AddressUtils {

    /**
     * Number of history rows kept. getHistoryAddresses deletes any beyond this from the database.
     */
    private static final int MAX_HISTORY_SIZE = 10;


    public static void saveHistoryAddress(AddressInfo addrInfo) {
        // Deleting any history row with the same address text first keeps one row per address. The
        // new row then gets a fresh stamp and moves to the front.
        DataSupport.deleteAll(AddressInfo.class, "address=? and type=?", addrInfo.getAddress(), "0");
        // A fresh entity is saved instead of addrInfo itself. Only non-null text fields are
        // copied, so others keep the new entity's defaults.
        AddressInfo addrEntity = new AddressInfo();
        if (addrInfo.getUid() != null) {
            addrEntity.setUid(addrInfo.getUid());
        }
        if (addrInfo.getAddress() != null) {
            addrEntity.setAddress(addrInfo.getAddress());
        }
        if (addrInfo.getDetail() != null) {
            addrEntity.setDetail(addrInfo.getDetail());
        }
        if (addrInfo.getCity() != null) {
            addrEntity.setCity(addrInfo.getCity());
        }
        addrEntity.setType("0");
        addrEntity.setLat(addrInfo.getLat());
        addrEntity.setLng(addrInfo.getLng());
        // Current time in milliseconds as a string, which AddressTimeComparator sorts on.
        addrEntity.setStamp(System.currentTimeMillis() + "");
        addrEntity.save();
    }

    /**
     * Sets a fresh stamp on the given object and writes it to every history row with the same
     * address text. This moves those rows to the front of the history order.
     */
    public static void updateHistoryAddress(AddressInfo addressInfo) {
        addressInfo.setStamp(System.currentTimeMillis() + "");
        addressInfo.updateAll("address = ? and type = ?", addressInfo.getAddress(), "0");
    }


    public static void saveHomeAddress(AddressInfo addrInfo) {
        // Deleting all type "2" rows first means only the address saved here remains as home.
        // Workplace follows the same pattern with "3".
        DataSupport.deleteAll(AddressInfo.class, "type=?", "2");
        saveAddress(addrInfo, "2");
    }

    public static AddressInfo getHomeAddress() {
        List<AddressInfo> addresses = DataSupport.where("type=?", "2").find(AddressInfo.class);
        // Returns null when nothing is stored. If several rows exist, the first one found is
        // returned.
        return (addresses == null || addresses.size() == 0) ? null : addresses.get(0);
    }


    public static void saveWorkplaceAddress(AddressInfo addrInfo) {
        DataSupport.deleteAll(AddressInfo.class, "type=?", "3");
        saveAddress(addrInfo, "3");
    }

    public static AddressInfo getWorkplaceAddress() {
        List<AddressInfo> addresses = DataSupport.where("type=?", "3").find(AddressInfo.class);
        return (addresses == null || addresses.size() == 0) ? null : addresses.get(0);
    }


    /**
     * Removes home and workplace rows only; history rows stay.
     */
    public static void clearFixedAddresses() {
        DataSupport.deleteAll(AddressInfo.class, "type=?", "2");
        DataSupport.deleteAll(AddressInfo.class, "type=?", "3");
    }


    /**
     * Shared copy step for fixed addresses. Unlike saveHistoryAddress it sets no stamp, because
     * fixed addresses are never sorted.
     */
    private static void saveAddress(AddressInfo addrInfo, String addrType) {
        AddressInfo addrEntity = new AddressInfo();
        if (addrInfo.getUid() != null) {
            addrEntity.setUid(addrInfo.getUid());
        }
        if (addrInfo.getAddress() != null) {
            addrEntity.setAddress(addrInfo.getAddress());
        }
        if (addrInfo.getDetail() != null) {
            addrEntity.setDetail(addrInfo.getDetail());
        }
        if (addrInfo.getCity() != null) {
            addrEntity.setCity(addrInfo.getCity());
        }
        addrEntity.setType(addrType);
        addrEntity.setLat(addrInfo.getLat());
        addrEntity.setLng(addrInfo.getLng());
        addrEntity.save();
    }


    /**
     * Reading history also trims it: rows past the newest MAX_HISTORY_SIZE are deleted from the
     * database, not just left out of the result.
     */
    public static List<AddressInfo> getHistoryAddresses() {
        List<AddressInfo> addresses = DataSupport.where("type=?", "0").find(AddressInfo.class);

        // History地址限制最大个数
        Collections.sort(addresses, new AddressTimeComparator());

        if (addresses.size() > MAX_HISTORY_SIZE) {
            // The sorted list is read by index while its overflow is removed from a copy. Example:
            // with 12 rows, indices 10 and 11 are deleted and the 10 newest are returned.
            List<AddressInfo> addressInfoList = new ArrayList<>();
            addressInfoList.addAll(addresses);
            for (int i = MAX_HISTORY_SIZE; i < addresses.size(); i++) {
                AddressInfo entity = addresses.get(i);
                addressInfoList.remove(entity);
                entity.delete();
            }
            return addressInfoList;
        } else {
            return addresses;
        }
    }


    public static int toRequestCode(AddressType addrType) {
        // Starts at 107 so that any enum value not listed below maps to the start-address code.
        int requestCode = 107;
        switch (addrType) {
            case StartAddr:
                requestCode = 107;
                break;
            case EndAddr:
                requestCode = 108;
                break;
            case Home:
                requestCode = 109;
                break;
            case Workplace:
                requestCode = 110;
                break;
        }
        return requestCode;
    }

    public static AddressType fromRequestCode(int requestCode) {
        AddressType addrType;
        switch (requestCode) {
            case 107:
                addrType = AddressType.StartAddr;
                break;
            case 108:
                addrType = AddressType.EndAddr;
                break;
            case 109:
                addrType = AddressType.Home;
                break;
            case 110:
                addrType = AddressType.Workplace;
                break;
            // Unknown codes are logged as an error and fall back to StartAddr, so callers always
            // get a type.
            default:
                addrType = AddressType.StartAddr;
                Logger.error("AddrUtils --- getType中传入的requestCode异常！");
                break;
        }
        return addrType;
    }

}
