/* Stand-in for a ThumbPlayer SDK class (not served): the download parameters the tree reads, as plain fields. */
package com.tencent.thumbplayer.tcmedia.api.proxy;

import java.util.ArrayList;
import java.util.Map;

public class TPDownloadParamData {
    public String url;
    public ArrayList<String> urlCdnidList;
    public ArrayList<Map<String, String>> urlCdnidHttpHeaderList;
    public String[] bakUrl;
    public String flowId;
    public long urlExpireTime;
    public long fileSize;
    public long fileDuration;
    public String downloadFileID;
    public String vid;
    public String playDefinition;
    public String currentFormat;
    public int currentFormatID;
    public Map<String, Object> formatInfo;
    public int bandwidthLevel;
    public boolean charge;
    public boolean needEncryptCache;
    public boolean offline;
    public boolean extraParam;
    public long preloadSize;
    public long preloadDuration;
    public String savePath;
    public long starTimeMS;
    public long endTimeMS;
    public int clipCount;
    public int clipNo;
    public String base;
    public String linkVid;
    public String fileMD5;
    public String m3u8;
    public long tm;
    public String nonce;
    public String decKey;
    public String randoms;
    public int fp2p;
    public int testid;
    public int exceptDelay;
    public ArrayList<String> secondaryM3u8List;
    public Map<String, Object> extInfoMap;
    public ArrayList<Object> defInfoList;
    public ArrayList<String> pcdnUrlList;
    public ArrayList<Integer> pcdnVtList;
    public int dlType;

    public ArrayList<String> getUrlCdnidList() {
        return urlCdnidList;
    }

    public ArrayList<Map<String, String>> getUrlCdnidHttpHeaderList() {
        return urlCdnidHttpHeaderList;
    }

    public String[] getBakUrl() {
        return bakUrl;
    }

    public String getFlowId() {
        return flowId;
    }

    public long getUrlExpireTime() {
        return urlExpireTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public String getDownloadFileID() {
        return downloadFileID;
    }

    public String getVid() {
        return vid;
    }

    public String getPlayDefinition() {
        return playDefinition;
    }

    public String getCurrentFormat() {
        return currentFormat;
    }

    public int getCurrentFormatID() {
        return currentFormatID;
    }

    public Map<String, Object> getFormatInfo() {
        return formatInfo;
    }

    public int getBandwidthLevel() {
        return bandwidthLevel;
    }

    public boolean isCharge() {
        return charge;
    }

    public boolean isNeedEncryptCache() {
        return needEncryptCache;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isExtraParam() {
        return extraParam;
    }

    public long getPreloadSize() {
        return preloadSize;
    }

    public long getPreloadDuration() {
        return preloadDuration;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getStarTimeMS() {
        return starTimeMS;
    }

    public long getEndTimeMS() {
        return endTimeMS;
    }

    public int getClipCount() {
        return clipCount;
    }

    public int getClipNo() {
        return clipNo;
    }

    public String getBase() {
        return base;
    }

    public String getLinkVid() {
        return linkVid;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public String getM3u8() {
        return m3u8;
    }

    public long getTm() {
        return tm;
    }

    public String getNonce() {
        return nonce;
    }

    public String getDecKey() {
        return decKey;
    }

    public String getRandoms() {
        return randoms;
    }

    public int getFp2p() {
        return fp2p;
    }

    public int getTestid() {
        return testid;
    }

    public int getExceptDelay() {
        return exceptDelay;
    }

    public ArrayList<String> getSecondaryM3u8List() {
        return secondaryM3u8List;
    }

    public Map<String, Object> getExtInfoMap() {
        return extInfoMap;
    }

    public ArrayList<Object> getDefInfoList() {
        return defInfoList;
    }

    public ArrayList<String> getPcdnUrlList() {
        return pcdnUrlList;
    }

    public ArrayList<Integer> getPcdnVtList() {
        return pcdnVtList;
    }

    public int getDlType() {
        return dlType;
    }
}
