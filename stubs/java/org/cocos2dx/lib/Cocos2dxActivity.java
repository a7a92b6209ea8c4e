/*
 * 替身 (stand-in): the Cocos2d-x engine is the game's host and is not rebuilt here. This plain
 * Activity stands where the engine's Cocos2dxActivity would, so that the project's activities run.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
