/*
 * Pairs an ad unit id with query info and a token that are assigned later.
 */
package unnamed;

import com.google.android.gms.ads.query.QueryInfo;

public final class AdQueryInfoHolder {
    public String adUnitId;
    public QueryInfo queryInfo;
    public String token;

    public AdQueryInfoHolder(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
