/*
 * Adds, for the FROYO level, the external cache directory, camcorder-profile recording, and a
 * direct call to WebSettings.setPluginState.
 */
package fr.pcsoft.wdjava.compat;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.webkit.WebSettings;

import java.io.File;

public class FroyoCompat extends EclairCompat {

  @Override
  public File getCacheDir(Context context) {
    // Can be null when external storage is not available.
    return context.getExternalCacheDir();
  }

  @Override
  public void setRecorderProfile(MediaRecorder mediaRecorder, boolean lowQuality) {
    // lowQuality picks the low-quality profile. Otherwise the high-quality one is used, both taken
    // for the default camera.
    mediaRecorder.setProfile(CamcorderProfile.get(lowQuality ? CamcorderProfile.QUALITY_LOW
        : CamcorderProfile.QUALITY_HIGH));
  }

  @Override
  public void setPluginState(WebSettings webSettings, boolean plugin) {
    webSettings.setPluginState(
            plugin ? WebSettings.PluginState.ON : WebSettings.PluginState.OFF);
  }

}
