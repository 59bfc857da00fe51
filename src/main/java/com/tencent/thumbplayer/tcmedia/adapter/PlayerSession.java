/*
 * PlayerSession records the state a player has been asked for but holds no player itself: data
 * source, display, volume, speed, loop settings, optional parameters, external audio and subtitle
 * tracks and track selections. Adding an external track stores it in an id-keyed map and also
 * appends a matching TPTrackInfo to trackInfos. selectTrack and deselectTrack then change the
 * isSelected flags on those entries and keep a TrackSelection history. Other code can read this
 * state back through the getters. reset returns every field to its start value so one instance can
 * be reused.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.adapter.core.NetworkDataSource;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPProgramInfo;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayerSession
{
  /**
   * Track descriptions in the order they were appended; selectTrack and deselectTrack check the
   * caller's index against this list's size.
   */
  private ArrayList<TPTrackInfo> trackInfos = new ArrayList();
  /**
   * Successful selectTrack calls in call order; deselectTrack removes the first entry whose
   * trackInfo equals the deselected track.
   */
  private ArrayList<TrackSelection> trackSelections = new ArrayList();
  /**
   * Stays null until setLoop or setLoopConfig first creates it; later calls reuse the same object.
   */
  private LoopConfig loopConfig;
  private DataSourceHolder dataSource;
  /**
   * Flag set by setLooping and read by isLooping; it is kept apart from loopConfig, and neither
   * setter changes the other.
   */
  private boolean looping;
  private boolean muted;
  private float volume;
  private String userAgent;
  private float speed;
  private TPProgramInfo programInfo;
  private Object display;
  /**
   * Keyed by track id, so adding an id a second time replaces the stored entry.
   */
  private Map<String, ExternalSubtitleTrack> subtitleTracks = new HashMap(0);
  private Map<String, ExternalAudioTrack> audioTracks = new HashMap(0);
  /**
   * Starts at -1 and goes up by one for each appended external track, so it is 0 after the first
   * track; reset puts it back to -1.
   */
  private int trackCount = -1;
  /**
   * Keyed by track type, so each type holds at most one selection and a new selection of the same
   * type replaces the old one.
   */
  private Map<Integer, TPTrackInfo> selectedTracks = new HashMap(0);
  /**
   * Keyed by TPOptionalParam.getKey(); a second param with the same key replaces the first.
   */
  private Map<Integer, TPOptionalParam> optionalParams = new HashMap(0);

  /**
   * Volume starts at 1.0. Speed is not set here, so it keeps the default float value of 0 until
   * setSpeed or reset is called.
   */
  public PlayerSession()
  {
    this.dataSource = new DataSourceHolder();
    this.volume = 1.0F;
  }

  /**
   * Builds an unselected, exclusive, non-internal entry of type 2 whose name is the second
   * argument. The first argument is not stored on the entry.
   */
  private void appendAudioTrackInfo(String paramString1, String paramString2)
  {
    this.trackCount += 1;
    TPTrackInfo localTPTrackInfo = new TPTrackInfo();
    localTPTrackInfo.trackType = 2;
    localTPTrackInfo.name = paramString2;
    localTPTrackInfo.isSelected = false;
    localTPTrackInfo.isExclusive = true;
    localTPTrackInfo.isInternal = false;
    this.trackInfos.add(localTPTrackInfo);
  }

  /**
   * Builds an unselected, exclusive, non-internal entry of type 3. Its name is the third argument,
   * which addExternalSubtitleTrack passes as the url, so the entry carries the URL and not the
   * language.
   */
  private void appendSubtitleTrackInfo(String paramString1, String paramString2, String paramString3)
  {
    this.trackCount += 1;
    TPTrackInfo localTPTrackInfo = new TPTrackInfo();
    localTPTrackInfo.trackType = 3;
    localTPTrackInfo.name = paramString3;
    localTPTrackInfo.isSelected = false;
    localTPTrackInfo.isExclusive = true;
    localTPTrackInfo.isInternal = false;
    this.trackInfos.add(localTPTrackInfo);
  }

  /**
   * The argument is a track type, not an index, because selectedTracks is keyed by type; it
   * returns null if nothing of that type is selected.
   */
  public TPTrackInfo getTrackInfo(int paramInt)
  {
    return (TPTrackInfo)this.selectedTracks.get(Integer.valueOf(paramInt));
  }

  /**
   * Puts every field back to its start value and empties all maps and lists. A new
   * DataSourceHolder replaces the old one, so the old one is not changed.
   */
  public void reset()
  {
    this.subtitleTracks.clear();
    this.audioTracks.clear();
    this.looping = false;
    this.muted = false;
    this.volume = 1.0F;
    this.userAgent = "";
    this.speed = 1.0F;
    this.selectedTracks.clear();
    this.display = null;
    this.optionalParams.clear();
    this.dataSource = new DataSourceHolder();
    this.loopConfig = null;
    this.programInfo = null;
    this.trackCount = -1;
    this.trackInfos.clear();
    this.trackSelections.clear();
  }

  public void setVolume(float paramFloat)
  {
    this.volume = paramFloat;
  }

  /**
   * Selects a track among entries of the same type; the time is stored only in the TrackSelection
   * record.
   */
  public void selectTrack(int paramInt, long paramLong, TPTrackInfo paramTPTrackInfo)
  {
    // This runs before the index check, so the selection of this type is recorded even when the
    // index is out of range and no TrackSelection is added.
    this.selectedTracks.put(Integer.valueOf(paramTPTrackInfo.getTrackType()), paramTPTrackInfo);
    // Valid indexes run from 0 to trackInfos.size() - 1; anything else only logs a warning with
    // the index and the list size.
    if ((paramInt >= 0) && (paramInt < this.trackInfos.size()))
    {
      TrackSelection localTrackSelection = new TrackSelection();
      localTrackSelection.index = paramInt;
      localTrackSelection.time = paramLong;
      Iterator localIterator = this.trackInfos.iterator();
      TPTrackInfo localTPTrackInfo;
      while (localIterator.hasNext())
      {
        localTPTrackInfo = (TPTrackInfo)localIterator.next();
        if (localTPTrackInfo.trackType == paramTPTrackInfo.trackType)
        {
          // Two names match when both are empty or null, or when they are equal. For example, with
          // audio entries "A" and "B", selecting "B" sets B to true and A to false.
          if (((TextUtils.isEmpty(localTPTrackInfo.name)) && (TextUtils.isEmpty(paramTPTrackInfo.name))) || (localTPTrackInfo.name.equals(paramTPTrackInfo.name)))
          {
            localTPTrackInfo.isSelected = true;
            localTrackSelection.trackInfo = localTPTrackInfo;
          }
          else
          {
            // Every other entry of the same type is cleared, so within a type only the entries
            // whose name matches stay selected. Entries of other types are left as they are.
            localTPTrackInfo.isSelected = false;
          }
        }
      }
      // Added even if no entry matched; in that case its trackInfo stays null.
      this.trackSelections.add(localTrackSelection);
    }
    else
    {
      TPLogUtil.w(StringTable._se_v1("").intern(), new StringBuilder().append(StringTable._se_v1("").intern()).append(paramInt).append(StringTable._se_v1("").intern()).append(this.trackInfos.size()).toString());
    }
  }

  public void setDataSource(AssetFileDescriptor paramAssetFileDescriptor)
  {
    this.dataSource.setAssetFileDescriptor(paramAssetFileDescriptor);
  }

  public void setDataSource(ParcelFileDescriptor paramParcelFileDescriptor)
  {
    this.dataSource.setParcelFileDescriptor(paramParcelFileDescriptor);
  }

  public void setDisplay(Surface paramSurface)
  {
    this.display = paramSurface;
  }

  public void setDisplay(SurfaceHolder paramSurfaceHolder)
  {
    this.display = paramSurfaceHolder;
  }

  public Object getDisplay()
  {
    return this.display;
  }

  /**
   * Sets both the network source and the headers on the same holder.
   */
  public void setDataSource(NetworkDataSource paramNetworkDataSource, Map<String, String> paramMap)
  {
    this.dataSource.setNetworkDataSource(paramNetworkDataSource);
    this.dataSource.setHttpHeaders(paramMap);
  }

  public DataSourceHolder getDataSource()
  {
    return this.dataSource;
  }

  /**
   * A null param is ignored, not stored.
   */
  public void addOptionalParam(TPOptionalParam paramTPOptionalParam)
  {
    if (paramTPOptionalParam != null)
      this.optionalParams.put(Integer.valueOf(paramTPOptionalParam.getKey()), paramTPOptionalParam);
  }

  public void setProgramInfo(TPProgramInfo paramTPProgramInfo)
  {
    this.programInfo = paramTPProgramInfo;
  }

  public void setDataSource(ITPMediaAsset paramITPMediaAsset)
  {
    this.dataSource.setMediaAsset(paramITPMediaAsset);
  }

  public void setUserAgent(String paramString)
  {
    this.userAgent = paramString;
  }

  public void setDataSource(String paramString, Map<String, String> paramMap)
  {
    this.dataSource.setUrl(paramString);
    this.dataSource.setHttpHeaders(paramMap);
  }

  public void setDataSource(String paramString)
  {
    this.dataSource.setUrl(paramString);
  }

  /**
   * Depends on DataSourceHolder.isValid; the null check covers the holder field itself.
   */
  public boolean hasDataSource()
  {
    return (this.dataSource != null) && (this.dataSource.isValid());
  }

  /**
   * Arguments are id, headers, language and url in that order.
   */
  public void addExternalSubtitleTrack(String paramString1, Map<String, String> paramMap, String paramString2, String paramString3)
  {
    // An empty or null id or url ends the call early, so no map entry and no TPTrackInfo are
    // added.
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString3)))
      return;
    ExternalSubtitleTrack localExternalSubtitleTrack = new ExternalSubtitleTrack();
    localExternalSubtitleTrack.id = paramString1;
    localExternalSubtitleTrack.headers = paramMap;
    localExternalSubtitleTrack.language = paramString2;
    localExternalSubtitleTrack.url = paramString3;
    this.subtitleTracks.put(paramString1, localExternalSubtitleTrack);
    // Runs even when the id was already present, so a repeated id replaces the map entry and still
    // appends a second TPTrackInfo.
    appendSubtitleTrackInfo(paramString1, paramString2, paramString3);
  }

  /**
   * Arguments are id, headers, name and a list of optional params. An empty id or name returns
   * without adding anything, and a repeated id behaves as it does for subtitles.
   */
  public void addExternalAudioTrack(String paramString1, Map<String, String> paramMap, String paramString2, List<TPOptionalParam> paramList)
  {
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)))
      return;
    ExternalAudioTrack localExternalAudioTrack = new ExternalAudioTrack();
    localExternalAudioTrack.id = paramString1;
    localExternalAudioTrack.headers = paramMap;
    localExternalAudioTrack.name = paramString2;
    localExternalAudioTrack.optionalParams = paramList;
    this.audioTracks.put(paramString1, localExternalAudioTrack);
    appendAudioTrackInfo(paramString1, paramString2);
  }

  /**
   * True only when the holder reports type 2; any other type, or no holder, gives false.
   */
  public boolean isSpecialSource()
  {
    return (getDataSource() != null) && (getDataSource().getType() == 2);
  }

  /**
   * Changes only the looping flag; loopConfig is left as it is.
   */
  public void setLooping(boolean paramBoolean)
  {
    this.looping = paramBoolean;
  }

  public void setMuted(boolean paramBoolean)
  {
    this.muted = paramBoolean;
  }

  public boolean isMuted()
  {
    return this.muted;
  }

  /**
   * Turns looping on or off and resets the range to start 0 and end -1, replacing any range set
   * earlier by setLoopConfig.
   */
  public void setLoop(boolean paramBoolean)
  {
    if (this.loopConfig == null)
      this.loopConfig = new LoopConfig();
    this.loopConfig.enabled = paramBoolean;
    this.loopConfig.startTime = 0L;
    this.loopConfig.endTime = -1L;
  }

  /**
   * Stores the flag and the range exactly as passed; the values are not checked.
   */
  public void setLoopConfig(boolean paramBoolean, long paramLong1, long paramLong2)
  {
    if (this.loopConfig == null)
      this.loopConfig = new LoopConfig();
    this.loopConfig.enabled = paramBoolean;
    this.loopConfig.startTime = paramLong1;
    this.loopConfig.endTime = paramLong2;
  }

  public boolean isLooping()
  {
    return this.looping;
  }

  public float getVolume()
  {
    return this.volume;
  }

  public String getUserAgent()
  {
    return this.userAgent;
  }

  public TPOptionalParam getOptionalParam(int paramInt)
  {
    return (TPOptionalParam)this.optionalParams.get(Integer.valueOf(paramInt));
  }

  /**
   * Returns the live list, so changes a caller makes show up in this session.
   */
  public ArrayList<TPTrackInfo> getTrackInfos()
  {
    return this.trackInfos;
  }

  public void setSpeed(float paramFloat)
  {
    this.speed = paramFloat;
  }

  /**
   * Undoes a selection for this track type; the time argument is not used.
   */
  public void deselectTrack(int paramInt, long paramLong, TPTrackInfo paramTPTrackInfo)
  {
    // Removed before the index check, so the type is cleared from selectedTracks even when the
    // index is out of range.
    this.selectedTracks.remove(Integer.valueOf(paramTPTrackInfo.getTrackType()));
    if ((paramInt >= 0) && (paramInt < this.trackInfos.size()))
    {
      Iterator localIterator = this.trackInfos.iterator();
      while (localIterator.hasNext())
      {
        TPTrackInfo localTPTrackInfo1 = (TPTrackInfo)localIterator.next();
        if ((localTPTrackInfo1.trackType == paramTPTrackInfo.trackType) && ((((TextUtils.isEmpty(localTPTrackInfo1.name)) && (TextUtils.isEmpty(paramTPTrackInfo.name))) || (localTPTrackInfo1.name.equals(paramTPTrackInfo.name)))))
        {
          localTPTrackInfo1.isSelected = false;
          // Only the first entry with the same type and a matching name is cleared; any later
          // matches keep their flag.
          break;
        }
      }
      TPTrackInfo localTPTrackInfo2;
      localIterator = this.trackSelections.iterator();
      while (localIterator.hasNext())
      {
        TrackSelection localTrackSelection = (TrackSelection)localIterator.next();
        localTPTrackInfo2 = localTrackSelection.trackInfo;
        // Uses TPTrackInfo.equals against the caller's object. Records whose trackInfo is null,
        // because no entry matched when they were selected, are never removed here.
        if ((localTPTrackInfo2 != null) && (localTPTrackInfo2.equals(paramTPTrackInfo)))
        {
          // The loop ends right after the removal, so the iterator is not advanced over the
          // changed list.
          this.trackSelections.remove(localTrackSelection);
          break;
        }
      }
    }
    else
    {
      TPLogUtil.w(StringTable._se_v1("").intern(), new StringBuilder().append(StringTable._se_v1("").intern()).append(paramInt).append(StringTable._se_v1("").intern()).append(this.trackInfos.size()).toString());
    }
  }

  public float getSpeed()
  {
    return this.speed;
  }

  public LoopConfig getLoopConfig()
  {
    return this.loopConfig;
  }

  public TPProgramInfo getProgramInfo()
  {
    return this.programInfo;
  }

  /**
   * Returns a new list, so changing it does not change the session. Its order follows HashMap
   * iteration, not the order in which tracks were added; getAudioTracks and getOptionalParams work
   * the same way.
   */
  public List<ExternalSubtitleTrack> getSubtitleTracks()
  {
    ArrayList localArrayList = new ArrayList(this.subtitleTracks.size());
    Iterator localIterator = this.subtitleTracks.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      localArrayList.add(localEntry.getValue());
    }
    return localArrayList;
  }

  public List<ExternalAudioTrack> getAudioTracks()
  {
    ArrayList localArrayList = new ArrayList(this.audioTracks.size());
    Iterator localIterator = this.audioTracks.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      localArrayList.add(localEntry.getValue());
    }
    return localArrayList;
  }

  public List<TPOptionalParam> getOptionalParams()
  {
    ArrayList localArrayList = new ArrayList(this.optionalParams.size());
    Iterator localIterator = this.optionalParams.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      localArrayList.add(localEntry.getValue());
    }
    return localArrayList;
  }

  /**
   * Returns the live list, not a copy.
   */
  public ArrayList<TrackSelection> getTrackSelections()
  {
    return this.trackSelections;
  }

  public static class LoopConfig
  {
    public boolean enabled;
    public long startTime;
    public long endTime;
  }

  public static class ExternalAudioTrack
  {
    public String id;
    public Map<String, String> headers;
    public String name;
    public List<TPOptionalParam> optionalParams;
  }

  public static class ExternalSubtitleTrack
  {
    public String id;
    public Map<String, String> headers;
    public String language;
    public String url;
  }

  /**
   * One successful selectTrack call: the index and time given, and the matched entry from
   * trackInfos, or null if none matched.
   */
  public static class TrackSelection
  {
    public int index;
    public long time;
    public TPTrackInfo trackInfo;
  }
}
