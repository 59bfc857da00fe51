/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.download;

/** Maps the API's download type to the proxy's; the stand-in proxy takes the API's numbering as it is. */
public class TPDownloadTypeMapper {
    public static int toDownloadType(int apiType) {
        return apiType;
    }
}
