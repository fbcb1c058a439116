package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the channel SDK's user record; the activity only declares a field of this type.
 */
public class SFOnlineUser {
}
