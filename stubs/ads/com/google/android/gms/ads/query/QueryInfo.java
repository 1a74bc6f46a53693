// Stand-in for Google Mobile Ads' QueryInfo (not served here): a type that AdQueryInfoHolder holds.
package com.google.android.gms.ads.query;

/**
 * Unlike the SDK's QueryInfo, this has no generate or getQuery.
 */
public class QueryInfo {
}
