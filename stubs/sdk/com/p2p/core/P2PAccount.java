// Stand-in for the Gwell account cloud (a sign-in service): keeps one P2P user id per account gid in memory.
package com.p2p.core;

import java.util.HashMap;
import java.util.Map;

public class P2PAccount {
    private static final Map<String, String> ACCOUNTS = new HashMap<>();
    private static int nextId = 1000001;

    /** Type "1" signs in a gid that has a P2P account, type "3" creates it if needed; answers {errorCode, p2pUserId}. */
    public static synchronized String[] login(String type, String gid) {
        if ("3".equals(type) && !ACCOUNTS.containsKey(gid))
            ACCOUNTS.put(gid, "0" + nextId++);
        String id = ACCOUNTS.get(gid);
        return id == null ? new String[]{"10902002", null} : new String[]{"0", id};
    }
}
