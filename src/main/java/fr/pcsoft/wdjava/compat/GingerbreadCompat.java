/*
 * Gives the app's native library directory at the GINGERBREAD level instead of throwing.
 */
package fr.pcsoft.wdjava.compat;

import android.content.pm.ApplicationInfo;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.exceptions.ReferenceException;

public class GingerbreadCompat extends FroyoCompat {

  @Override
  public String getNativeLibraryDir() throws ReferenceException {
    ApplicationInfo infos = WDAppManager.getContext().getApplicationInfo();
    // Returns an empty string, not null, when no ApplicationInfo is available.
    if (infos != null)
      return infos.nativeLibraryDir;
    return "";
  }
}
