/*
 * Starts a payment by packing the order fields of a BestPayInfo into a parameter table, adding the
 * device's IP address and an MD5 MAC over selected fields, and handing the table to e.a.
 * getLocalIp supplies the USERIP value.
 */
package com.cynemex.passenger.pay;

import android.content.Context;

import com.bestpay.c.e;
import com.cynemex.taxicommon.data.entity.BestPayInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Hashtable;

public class PaymentUtils {

    public static void pay(Context context, BestPayInfo info) {

        // A null context returns without paying. info is not checked, so a null info throws at the
        // first getter.
        if (context == null) {
            return;
        }
        // Hashtable rejects null values, so every getter on info must return non-null, or put
        // throws NullPointerException.
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("MERCHANTID", info.getMerchantId());
        params.put("SUBMERCHANTID", info.getSubMerchantId());
        params.put("MERCHANTPWD", info.getMerchantPwd());
        params.put("ORDERSEQ", info.getOrderSeq());
        params.put("ORDERREQTRANSEQ", info.getOrderReqtrnSeq());
        params.put("ORDERTIME", info.getOrderTime());
        params.put("ORDERVALIDITYTIME", info.getOrderValidityTime());
        params.put("PRODUCTDESC", info.getProductDesc());
        params.put("CUSTOMERID", info.getCustomerId());

        params.put("ORDERAMOUNT", info.getOrderAmount());
        params.put("PRODUCTAMOUNT", info.getProductAmount());
        params.put("ATTACHAMOUNT", info.getAttachAmount());
        params.put("CURTYPE", info.getCurType());
        params.put("BACKMERCHANTURL", info.getBackMerchantUrl());
        params.put("ATTACH", info.getAttach());
        params.put("PRODUCTID", info.getProductId());
        params.put("USERIP", getLocalIp());
        params.put("DIVDETAILS", info.getDivDetails());
        params.put("KEY", info.getKey());
        //参与贴膜运算的字段拼成一个字符串。在字符串末尾加上商户KEY。计算贴膜
        String macStr = "MERCHANTID=" + params.get("MERCHANTID") + "&ORDERSEQ="
                + params.get("ORDERSEQ") + "&ORDERREQTRNSEQ="
                + params.get("ORDERREQTRANSEQ") + "&ORDERTIME="
                + params.get("ORDERTIME") + "&KEY=" + info.getKey();

        String mac = macStr;
        try {
            // The MAC input joins MERCHANTID, ORDERSEQ, ORDERREQTRNSEQ (taken from the
            // ORDERREQTRANSEQ entry) and ORDERTIME with & and ends with the key. Its MD5 is sent
            // as uppercase hex.
            mac = Md5Utils.md5Hex(macStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("MAC", mac);
        // ACCOUNTID and BUSITYPE are added after the MAC is computed and are not part of its
        // input.
        params.put("ACCOUNTID", info.getAccountId());
        params.put("BUSITYPE", info.getBusiType());

        e.a(context, params);
    }

    public static String getLocalIp() {
        try {
            // Walks the interfaces in the order the system lists them and returns the first
            // non-loopback address it finds, which may be IPv4 or IPv6. If nothing matches or any
            // exception occurs, the result is an empty string.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }
}
