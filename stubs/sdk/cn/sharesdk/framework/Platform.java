// Stand-in for ShareSDK's Platform: no share platform exists here.
package cn.sharesdk.framework;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;
}
