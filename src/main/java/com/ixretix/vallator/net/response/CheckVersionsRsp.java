/*
 * Reuses every member of VersionInfo unchanged under a response type name.
 */
package com.ixretix.vallator.net.response;

import com.ixretix.vallator.bean.VersionInfo;

public class CheckVersionsRsp extends VersionInfo {
}
