/*
 * Builds the parameter object that is handed to the download proxy. Its inputs are a player-side
 * download description, the URL to play, optional HTTP headers and extra parameters. When the
 * description is present, it first picks a URL list: either the description's CDN list with its
 * own per-URL headers, or the given URL plus the non-empty backup URLs sharing one header map. It
 * then gathers optional fields into an extra-info map, adding most of them only when they are
 * positive or non-empty. Caller-supplied extras are merged near the end, so they replace same-key
 * entries set before them. Without a description, only the given URL is passed, with type 0 and no
 * extras.
 */
package com.tencent.thumbplayer.tcmedia.download;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDownloadParam;
import com.tencent.thumbplayer.tcmedia.utils.CollectionUtil;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields; all work happens in the single static method, which builds a new result on
 * every call.
 */
public class TPDownloadParamFactory {

  /**
   * A non-empty defaultUrl takes priority over dnParamData.url, but it is ignored entirely when
   * the description carries a non-empty CDN list.
   */
  public static TPDownloadParam createDownloadParam(final String defaultUrl,
      final TPDownloadParamData dnParamData,
      final Map<String, String> httpHeader,
      final Map<String, Object> extParamMap) {
    ArrayList<String> urlList;
    // Stays null when no headers apply, in which case the header entry is left out of the
    // extra-info map.
    ArrayList<Map<String, String>> urlExtHttpHeaderList = null;
    TPDownloadParam paramDn;
    if (dnParamData != null) {
      urlList = new ArrayList<>();
      // CDN branch: the description's URL list and its header list are used as returned, and the
      // header list may be null.
      if (dnParamData.getUrlCdnidList() != null && !dnParamData.getUrlCdnidList().isEmpty()) {
        urlList = dnParamData.getUrlCdnidList();
        urlExtHttpHeaderList = dnParamData.getUrlCdnidHttpHeaderList();
      } else {
        // Example: defaultUrl "" with url "a" and backups {"b", null, ""} gives the list [a, b],
        // because null and empty backups are skipped.
        urlList.add(TextUtils.isEmpty(defaultUrl) ? dnParamData.url : defaultUrl);
        String[] bakUrl = dnParamData.getBakUrl();
        if (bakUrl != null && bakUrl.length > 0) {
          for (int i = 0; i < bakUrl.length; i++) {
            if (!TextUtils.isEmpty(bakUrl[i])) {
              urlList.add(bakUrl[i]);
            }
          }
        }
        if (httpHeader != null) {
          // One header map is wrapped in a one-element list, even when the URL list holds several
          // URLs.
          urlExtHttpHeaderList = new ArrayList<>();
          urlExtHttpHeaderList.add(httpHeader);
        }
      }
      Map<String, Object> extraInfoMap = new HashMap<>();
      // This tag is reused for every log call below.
      String TAG = StringTable._se_v1("").intern();
      if (!TextUtils.isEmpty(dnParamData.getFlowId())) {
        TPLogUtil.i(TAG, dnParamData.getFlowId());
        extraInfoMap.put(StringTable._se_v1("").intern(), dnParamData.getFlowId());
      }
      // For the numeric fields, zero or a negative value counts as unset, so that key is omitted
      // rather than written as 0.
      if (dnParamData.getUrlExpireTime() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getUrlExpireTime());
      }
      if (dnParamData.getFileSize() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getFileSize());
      }
      if (dnParamData.getFileDuration() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getFileDuration());
      }
      if (!TextUtils.isEmpty(dnParamData.getDownloadFileID())) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getDownloadFileID());
      }
      if (!TextUtils.isEmpty(dnParamData.getVid())) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getVid());
      }
      if (!TextUtils.isEmpty(dnParamData.getPlayDefinition())) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getPlayDefinition());
      }
      if (!TextUtils.isEmpty(dnParamData.getCurrentFormat())) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getCurrentFormat());
      }
      if (dnParamData.getCurrentFormatID() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getCurrentFormatID());
      }
      // CollectionUtil.isEmpty guards the format info, so a null or empty collection is left out.
      if (!CollectionUtil.isEmpty(dnParamData.getFormatInfo())) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getFormatInfo());
      }
      if (dnParamData.getBandwidthLevel() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getBandwidthLevel());
      }
      // These four boolean flags are written unconditionally, so the map always carries them
      // whether true or false.
      extraInfoMap.put(StringTable._se_v1("").intern(),
                       dnParamData.isCharge());
      extraInfoMap.put(StringTable._se_v1("").intern(),
                       dnParamData.isNeedEncryptCache());
      extraInfoMap.put(StringTable._se_v1("").intern(),
                       dnParamData.isOffline());
      extraInfoMap.put(StringTable._se_v1("").intern(),
                       dnParamData.isExtraParam());
      // Only a non-empty header list is stored; an empty CDN header list is dropped just like a
      // null one.
      if (urlExtHttpHeaderList != null && !urlExtHttpHeaderList.isEmpty()) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         urlExtHttpHeaderList);
      }
      if (dnParamData.getPreloadSize() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getPreloadSize());
      }
      if (dnParamData.getPreloadDuration() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getPreloadDuration());
      }
      if (!TextUtils.isEmpty(dnParamData.getSavePath())) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getSavePath());
      }
      if (dnParamData.getStarTimeMS() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getStarTimeMS());
      }
      if (dnParamData.getEndTimeMS() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getEndTimeMS());
      }
      if (dnParamData.getClipCount() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getClipCount());
      }
      if (dnParamData.getClipNo() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getClipNo());
      }
      if (!TextUtils.isEmpty(dnParamData.getBase())) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getBase());
      }
      if (!TextUtils.isEmpty(dnParamData.getLinkVid())) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getLinkVid());
      }
      if (!TextUtils.isEmpty(dnParamData.getFileMD5())) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getFileMD5());
      }
      if (!TextUtils.isEmpty(dnParamData.getM3u8())) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getM3u8());
      }
      if (dnParamData.getTm() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getTm());
      }
      if (!TextUtils.isEmpty(dnParamData.getNonce())) {
        TPLogUtil.i(TAG, StringTable._se_v1("").intern() + dnParamData.getNonce());
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getNonce());
      }
      if (!TextUtils.isEmpty(dnParamData.getDecKey())) {
        // The key itself is kept out of the log.
        TPLogUtil.i(TAG, StringTable._se_v1("").intern());
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getDecKey());
      }
      if (!TextUtils.isEmpty(dnParamData.getRandoms())) {
        TPLogUtil.i(TAG, StringTable._se_v1("").intern() + dnParamData.getRandoms());
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getRandoms());
      }
      // The fp2p value is written unconditionally, whatever it holds.
      extraInfoMap.put(StringTable._se_v1("").intern(),
                       dnParamData.getFp2p());
      if (dnParamData.getTestid() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getTestid());
      }

      if (dnParamData.getExceptDelay() > 0) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getExceptDelay());
      }
      // Unlike the collections checked through CollectionUtil, this list is added whenever it is
      // non-null, even if it is empty.
      if (dnParamData.getSecondaryM3u8List() != null) {
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         dnParamData.getSecondaryM3u8List());
      }

      if (!CollectionUtil.isEmpty(dnParamData.getExtInfoMap())) {
        // These entries are copied after the built-in fields above, so any entry with the same key
        // replaces the value set earlier.
        extraInfoMap.putAll(dnParamData.getExtInfoMap());
      }
      // Written unconditionally; if the list is null, a null value is stored, which HashMap
      // permits.
      extraInfoMap.put(StringTable._se_v1("").intern(),
                       dnParamData.getDefInfoList());

      // Caller extras are merged after the description's fields and its ext-info map, so they win
      // on key clashes; only the PCDN strings below are added after them.
      if (extParamMap != null && !extParamMap.isEmpty()) {
        extraInfoMap.putAll(extParamMap);
      }

      // This one separator is shared by both PCDN joins below.
      String separator = StringTable._se_v1("").intern();
      if (dnParamData.getPcdnUrlList() != null && !dnParamData.getPcdnUrlList().isEmpty()) {
        // Join the entries with the separator and drop the trailing one.
        StringBuilder stringBuilder = new StringBuilder("");
        for (String pcdnUrl : dnParamData.getPcdnUrlList()) {
          stringBuilder.append(pcdnUrl);
          stringBuilder.append(separator);
        }
        // Example: URLs ["x", "y"] build "x" sep "y" sep, and cutting separator.length()
        // characters off the end leaves "x" sep "y".
        if (stringBuilder.length() > 0) {
          stringBuilder.setLength(stringBuilder.length() - separator.length());
        }
        TPLogUtil.i(TAG, StringTable._se_v1("").intern() + stringBuilder.toString());
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         stringBuilder.toString());
      }

      if (dnParamData.getPcdnVtList() != null && !dnParamData.getPcdnVtList().isEmpty()) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Every element must be non-null, since intValue is called on each one before it is
        // appended.
        for (Integer pcdnVt : dnParamData.getPcdnVtList()) {
          stringBuilder.append(pcdnVt.intValue());
          stringBuilder.append(separator);
        }
        if (stringBuilder.length() > 0) {
          stringBuilder.setLength(stringBuilder.length() - separator.length());
        }
        extraInfoMap.put(StringTable._se_v1("").intern(),
                         stringBuilder.toString());
      }

      // The description's download type is translated by TPDownloadTypeMapper into the proxy's
      // integer type.
      paramDn = new TPDownloadParam(urlList,
                                    TPDownloadTypeMapper.toDownloadType(dnParamData.getDlType()),
                                    extraInfoMap);
    } else {
      // Fallback path: defaultUrl is added as-is, with type 0 and null extras, and both httpHeader
      // and extParamMap are ignored here.
      urlList = new ArrayList<>(1);
      urlList.add(defaultUrl);
      paramDn = new TPDownloadParam(urlList, 0, null);
    }
    return paramDn;
  }
}
