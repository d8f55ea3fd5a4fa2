/* Stand-in for the ad SDK's object wrapper that crosses to the remote delegate. */
package com.google.android.gms.dynamic;

public interface IObjectWrapper {
}
