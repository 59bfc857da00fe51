/*
 * Stand-in for Tencent VAP's AnimConfig (not served): the video config handed to onVideoConfigReady.
 */
package com.tencent.qgame.animplayer;

public class AnimConfig {
}
