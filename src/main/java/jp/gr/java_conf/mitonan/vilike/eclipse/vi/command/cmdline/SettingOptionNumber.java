/*
 * Turns the editor's line-number ruler on or off from an option command. When the parsed
 * command-line info is an OptionCondition, switching on sets the ruler preference through
 * PreferencesUtil and switching off unsets it. The return value tells whether a preference was
 * changed.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.PreferencesUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.CommandLineInfo;
import jp.gr.java_conf.mitonan.vilike.vi.command.OptionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

public class SettingOptionNumber extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
        boolean result = false;
        CommandLineInfo cmdlineInfo = parameter.getCmdlineInfo();
        // Any other kind of command-line info is rejected with false.
        if (!(cmdlineInfo instanceof OptionCondition)) {
            return result;
        }

        OptionCondition optionCondition = (OptionCondition) cmdlineInfo;
        if (optionCondition.isSwitchOn()) {
            PreferencesUtil.setLineNumberRuler();
            result = true;
        } else if (optionCondition.isSwitchOff()) {
            PreferencesUtil.unsetLineNumberRuler();
            result = true;
        } else {
            // A condition that is neither on nor off only logs a warning and returns false.
            LOG.warn(optionCondition.getCmdlineStr() + " Not supported yet.");
        }

        return result;
    }
}
