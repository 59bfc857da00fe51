/*
 * StreamInfo holds the values that describe one stream. fromString parses a delimited text of
 * key/value entries into a new instance. It fills only the key, path, header, start and end time,
 * duration, size, offset, level and title fields; the other fields are set only through their
 * setters. reset clears every field back to zero or null, sets range to -1, -1 and sets mode to 2.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.HashMap;
import java.util.Map;

public class StreamInfo
{
  /**
   * Log tag shared by all instances; fromString uses it when an entry cannot be split into two
   * parts.
   */
  private static String logTag = "";
  private String key;
  private String path;
  private int priority;
  private int retryCount;
  private long startTime;
  private long endTime;
  private long duration;
  private String header;
  private int flags;
  private long size;
  private int level;
  private long offset;
  private int mode;
  private int width;
  private long bitrate;
  private long position;
  private long bufferedPosition;
  private int sampleCount;
  /**
   * Both bounds start at -1 and go back to -1 on reset.
   */
  private long[] range = { -1L, -1L };
  private String title;

  // Parses delimited key/value entries; entries with the skip prefix or without a separator are ignored.
  public static StreamInfo fromString(String paramString)
  {
    // Returned unchanged when the input is null or empty, so callers always get a non-null result.
    StreamInfo localStreamInfo = new StreamInfo();
    if (TextUtils.isEmpty(paramString))
      return localStreamInfo;
    // split takes a regular expression, so the delimiter and separator strings are read as regex
    // patterns.
    String[] arrayOfString1 = paramString.split(StringTable._se_v1("").intern());
    HashMap localHashMap = new HashMap();
    for (int i = 0; i < arrayOfString1.length; i++)
    {
      // Entries that begin with the skip prefix are dropped before the separator check.
      if (arrayOfString1[i].startsWith(StringTable._se_v1("").intern()))
        continue;
      String separator = StringTable._se_v1("").intern();
      if (arrayOfString1[i].contains(separator))
      {
        String[] arrayOfString2 = arrayOfString1[i].split(separator);
        // Only the first two parts are kept, so any text after a second separator in a value is
        // lost. If a key appears more than once, the later entry overwrites the earlier one in the
        // map.
        if ((arrayOfString2 != null) && (arrayOfString2.length >= 2))
        {
          // Keys and values are stored as given; they are not trimmed.
          localHashMap.put(arrayOfString2[0], arrayOfString2[1]);
          continue;
        }
        // Reached when the separator is present but the split gives fewer than two parts, for
        // example when the value after it is empty. The entry is logged and skipped.
        TPLogUtil.i(logTag, new StringBuilder().append(StringTable._se_v1("").intern()).append(((arrayOfString2 != null) && (arrayOfString2.length > 0)) ? arrayOfString2[0] : StringTable._se_v1("").intern()).append(StringTable._se_v1("").intern()).toString());
      }
    }
    // A fresh instance, so only the keys found below are set; all other fields keep their
    // defaults.
    localStreamInfo = new StreamInfo();
    String str;
    if (localHashMap.containsKey(str = StringTable._se_v1("").intern()))
      localStreamInfo.setKey((String)localHashMap.get(str));
    if (localHashMap.containsKey(str = StringTable._se_v1("").intern()))
      localStreamInfo.setPath((String)localHashMap.get(str));
    if (localHashMap.containsKey(str = StringTable._se_v1("").intern()))
      localStreamInfo.setHeader((String)localHashMap.get(str));
    // Long.valueOf throws NumberFormatException for text that is not a number, and that ends the
    // whole parse. The same holds for every numeric key below.
    if (localHashMap.containsKey(str = StringTable._se_v1("").intern()))
      localStreamInfo.setStartTime(Long.valueOf((String)localHashMap.get(str)).longValue());
    if (localHashMap.containsKey(str = StringTable._se_v1("").intern()))
      localStreamInfo.setEndTime(Long.valueOf((String)localHashMap.get(str)).longValue());
    if (localHashMap.containsKey(str = StringTable._se_v1("").intern()))
      localStreamInfo.setDuration(Long.valueOf((String)localHashMap.get(str)).longValue());
    if (localHashMap.containsKey(str = StringTable._se_v1("").intern()))
      localStreamInfo.setSize(Long.valueOf((String)localHashMap.get(str)).longValue());
    if (localHashMap.containsKey(str = StringTable._se_v1("").intern()))
      localStreamInfo.setOffset(Long.valueOf((String)localHashMap.get(str)).longValue());
    // Level is read with Integer.valueOf, so a value outside the int range also throws
    // NumberFormatException.
    if (localHashMap.containsKey(str = StringTable._se_v1("").intern()))
      localStreamInfo.setLevel(Integer.valueOf((String)localHashMap.get(str)).intValue());
    if (localHashMap.containsKey(str = StringTable._se_v1("").intern()))
      localStreamInfo.setTitle((String)localHashMap.get(str));
    return localStreamInfo;
  }

  public long getStartTime()
  {
    return this.startTime;
  }

  public void setPriority(int paramInt)
  {
    this.priority = paramInt;
  }

  public void setStartTime(long paramLong)
  {
    this.startTime = paramLong;
  }

  /**
   * Stores the caller's array itself, so later changes to that array show up here.
   */
  public void setRange(long[] paramArrayOfLong)
  {
    this.range = paramArrayOfLong;
  }

  public long getEndTime()
  {
    return this.endTime;
  }

  public void setMode(int paramInt)
  {
    this.mode = paramInt;
  }

  public void setEndTime(long paramLong)
  {
    this.endTime = paramLong;
  }

  public void setKey(String paramString)
  {
    this.key = paramString;
  }

  public String getKey()
  {
    return this.key;
  }

  public void setFlags(int paramInt)
  {
    this.flags = paramInt;
  }

  public void setDuration(long paramLong)
  {
    this.duration = paramLong;
  }

  public void setTitle(String paramString)
  {
    this.title = paramString;
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setLevel(int paramInt)
  {
    this.level = paramInt;
  }

  public void setSize(long paramLong)
  {
    this.size = paramLong;
  }

  public void setPath(String paramString)
  {
    this.path = paramString;
  }

  public int getPriority()
  {
    return this.priority;
  }

  public void setWidth(int paramInt)
  {
    this.width = paramInt;
  }

  public void setOffset(long paramLong)
  {
    this.offset = paramLong;
  }

  public void setHeader(String paramString)
  {
    this.header = paramString;
  }

  public long getDuration()
  {
    return this.duration;
  }

  public void setSampleCount(int paramInt)
  {
    this.sampleCount = paramInt;
  }

  public void setBitrate(long paramLong)
  {
    this.bitrate = paramLong;
  }

  public long getSize()
  {
    return this.size;
  }

  public void setRetryCount(int paramInt)
  {
    this.retryCount = paramInt;
  }

  public void setPosition(long paramLong)
  {
    this.position = paramLong;
  }

  public int getWidth()
  {
    return this.width;
  }

  public void setBufferedPosition(long paramLong)
  {
    this.bufferedPosition = paramLong;
  }

  public long getBitrate()
  {
    return this.bitrate;
  }

  /**
   * Returns the internal array, not a copy.
   */
  public long[] getRange()
  {
    return this.range;
  }

  public long getPosition()
  {
    return this.position;
  }

  public long getBufferedPosition()
  {
    return this.bufferedPosition;
  }

  public int getSampleCount()
  {
    return this.sampleCount;
  }

  public int getRetryCount()
  {
    return this.retryCount;
  }

  /**
   * Clears the instance in place so it can be reused.
   */
  public void reset()
  {
    this.key = null;
    this.path = null;
    this.priority = 0;
    this.retryCount = 0;
    this.startTime = 0L;
    this.endTime = 0L;
    this.duration = 0L;
    this.header = null;
    this.flags = 0;
    this.size = 0L;
    this.level = 0;
    this.offset = 0L;
    // A new instance starts with mode 0, so after reset the mode differs from that of a fresh
    // instance.
    this.mode = 2;
    this.width = 0;
    this.bitrate = 0L;
    this.position = 0L;
    this.bufferedPosition = 0L;
    this.sampleCount = 0;
    this.range = new long[] { -1L, -1L };
  }
}
