package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.ViewerUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 *
 * Jump to the subject cursor is stay.
 * 
 */
public class JumpToSubject extends AbstractEclipseViCommandLogic {

  /**
   * Execute the command.
   * 
   * @param parameter
   *          ViCommand parameter.
   * @param session
   *          VI session.
   * @return Execution result.
   * @throws Exception
   *           Expected exception.
   */
  @Override
  protected boolean doExecute(ViCommandParameter parameter, EclipseEditorSession session) throws Exception {
    // Move the mouse cursor to the caret.
    StyledText styledText = session.getStyledText();
    Display display = styledText.getDisplay();
    Point caretPoint = styledText.getCaret().getLocation();
    // The caret location is relative to the widget, so toDisplay converts it to the screen
    // coordinates that setCursorLocation expects. The mouse pointer is moved before the hyperlink
    // lookup below.
    display.setCursorLocation(styledText.toDisplay(caretPoint));

    ITextViewer viewer = session.getViewer();
    IHyperlink[] hyperlinks = ViewerUtil.findHyperlinks(viewer);

    return openHyperlink(hyperlinks);
  }

  /**
   * Open the hyper link.
   * 
   * @param hyperlinks
   *          Hyper link list.(the first is preferred).
   * @return if success is true.
   */
  private boolean openHyperlink(IHyperlink[] hyperlinks) {
    boolean result = false;

    // A null or empty array returns false. Links with a null or zero-length region are skipped,
    // and only the first usable link is opened.
    if (hyperlinks != null && 0 < hyperlinks.length) {
      for (IHyperlink link : hyperlinks) {
        IRegion region = link.getHyperlinkRegion();
        if (region != null && 0 < region.getLength()) {
          link.open();
          result = true;
          break;
        }
      }
    }

    return result;
  }
}
