/*
 * Reacts only to changes of the key configuration property: choosing the ViLike scheme enables
 * ViLike, and any other new value, including null, disables it.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.listener;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * プロパティーリスナー.<br/>
 * キー構成プロパティーの変更に伴い、ViLikeの有効化・無効化を行う。<br/>
 */
public class ViLikePropertyChangeListener implements IPropertyChangeListener {

  @Override
  public void propertyChange(final PropertyChangeEvent event) {
    if (!"KEY_CONFIGURATION_ID".equals(event.getProperty())) {
      return;
    }

    if (ViLikePlugin.SCHEME_ID.equals(event.getNewValue())) {
      ViLikePlugin.getDefault().enableViLike();
    }
    else {
      ViLikePlugin.getDefault().disableViLike();
    }
  }

}
