package unnamed;

import java.util.HashSet;

/**
 * Hosts whose requests wPlayer answers with an empty response. The set is filled by
 * BlocklistLoader from assets/blocked_hosts.txt.
 */
public final class HostBlocker {

    public static final HashSet<String> blockedHosts = new HashSet<>();

    /**
     * A host is blocked when it or any parent domain is listed, so "ads.example.com" is blocked
     * by "example.com".
     */
    public static boolean isBlocked(String host) {
        if (host == null || host.isEmpty()) return false;
        while (true) {
            if (blockedHosts.contains(host)) return true;
            int dot = host.indexOf('.');
            // Drops the leading label; stops when none is left.
            if (dot < 0 || dot + 1 >= host.length()) return false;
            host = host.substring(dot + 1);
        }
    }
}
