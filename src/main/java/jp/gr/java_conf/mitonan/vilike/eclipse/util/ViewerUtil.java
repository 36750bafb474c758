/*
 * Reads a TextViewer's hyperlink manager and hyperlink detector fields through reflection, and
 * calls the manager's no-argument findHyperlinks method the same way. getHyperlinkManager and
 * getHyperlinkDetectors turn away null viewers and viewers that are not TextViewer, then hand off
 * to private readers that log any reflective exception and return null. The caret-based
 * findHyperlinks builds on getHyperlinkDetectors: it asks every detector about an empty region at
 * the caret's document offset and merges what they return. Nothing is shared between calls except
 * the name constants and the logger.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITextViewerExtension5;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.hyperlink.HyperlinkManager;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;

/**
 * ITextViewerのユーティリティ
 * 
 */
public class ViewerUtil
{
    /** fHyperlinkManager */
    private static final String FNAME_LINK_MANAGER = "fHyperlinkManager";

    /** fHyperlinkDetectors */
    private static final String FNAME_DETECTORS = "fHyperlinkDetectors";

    /** findHyperlinks */
    private static final String MNAME_FIND_HYPERLINKS = "findHyperlinks";

    /** LOG */
    private static final Log LOG = Log.getLog(ViewerUtil.class);

    /**
     * ITextViewerのフィールドFHypelinkManagerからハイパーリンクを取得
     * 
     * @param viewer
     *        ITextViewer
     * @return IHyperlink[]
     */
    public static IHyperlink[] findHyperlinks(ITextViewer viewer)
    {
        // Returns null when the viewer is null, is not a TextViewer, has no link at the caret, or
        // any reflective step fails, so callers must check for null. The hyperlink manager answers
        // only for the modifier of the last mouse move, so the detectors are asked directly for
        // the caret offset.
        IHyperlinkDetector[] detectors = getHyperlinkDetectors(viewer);
        if (detectors == null)
        {
            return null;
        }

        // The caret offset is a widget offset. With folded or projected text the widget shows less
        // than the document, so a viewer implementing ITextViewerExtension5 maps it to the
        // document offset that detectors expect.
        int offset = viewer.getTextWidget().getCaretOffset();
        if (viewer instanceof ITextViewerExtension5)
        {
            offset = ((ITextViewerExtension5) viewer).widgetOffset2ModelOffset(offset);
        }
        List<IHyperlink> hyperlinks = new ArrayList<IHyperlink>();
        for (IHyperlinkDetector detector : detectors)
        {
            // Null entries in the detector array are skipped. The zero-length region asks only
            // about the caret position, and the false flag tells each detector that several links
            // at once will not be shown.
            IHyperlink[] found = (detector == null) ? null : detector.detectHyperlinks(viewer, new Region(offset, 0), false);
            if (found != null)
            {
                hyperlinks.addAll(Arrays.asList(found));
            }
        }

        // An empty result becomes null rather than an empty array, so null means both "nothing
        // found" and "could not look".
        return hyperlinks.isEmpty() ? null : hyperlinks.toArray(new IHyperlink[hyperlinks.size()]);
    }

    public static void findHyperlinks(ITextViewer viewer, String text)
    {

    }

    /**
     * ITextViewerからフィールドFHypelinkManagerを取得
     * 
     * @param viewer
     *        ITextViewer
     * @return HyperlinkManager
     */
    public static HyperlinkManager getHyperlinkManager(ITextViewer viewer)
    {
        HyperlinkManager linkManager = null;

        if (viewer == null)
        {
            return linkManager;
        }

        // Only TextViewer is searched for the field, so any other ITextViewer implementation
        // yields null.
        if (viewer instanceof TextViewer)
        {
            linkManager = getFHyperlinkManager((TextViewer) viewer);
        }

        return linkManager;
    }

    /**
     * ITextViewerからフィールドFHyperlinkDetectorsを取得
     * 
     * @param viewer
     *        ITextViewer
     * @return IHyperlinkDetector[]
     */
    public static IHyperlinkDetector[] getHyperlinkDetectors(ITextViewer viewer)
    {
        IHyperlinkDetector[] detectors = null;

        if (viewer == null)
        {
            return detectors;
        }

        // As with the manager, only a TextViewer instance can supply the detector field.
        if (viewer instanceof TextViewer)
        {
            detectors = getFHyperlinkDetectors((TextViewer) viewer);
        }

        return detectors;
    }

    /**
     * HyperlinkManagerのメソッドfindHyperlinksを呼び出してハイパーリンクを取得
     * 
     * @param linkManager
     *        HyperlinkManager
     * @return IHyperlink[]
     */
    public static IHyperlink[] findHyperlinks(HyperlinkManager linkManager)
    {
        IHyperlink[] hyperlinks = null;

        if (linkManager == null)
        {
            return hyperlinks;
        }

        try
        {
            // getDeclaredMethod finds only a method declared on HyperlinkManager itself with no
            // parameters. If there is none, NoSuchMethodException is caught below and the result
            // stays null.
            Method method = HyperlinkManager.class.getDeclaredMethod(MNAME_FIND_HYPERLINKS);
            if (method != null)
            {
                // setAccessible lets invoke reach the method even if it is not public.
                method.setAccessible(true);
                hyperlinks = (IHyperlink[]) method.invoke(linkManager);
            }
        }
        catch (Exception e)
        {
            // Any failure, including a wrong return type in the cast, is logged here and not
            // rethrown.
            LOG.error("findHyperlinks error.", e);
        }

        return hyperlinks;
    }

    /**
     * TextViewerから、フィールドFHyperlinkManagerを取得
     * 
     * @param textViewer
     *        TextViewer
     * @return HyperlinkManager
     */
    private static HyperlinkManager getFHyperlinkManager(TextViewer textViewer)
    {
        HyperlinkManager linkManager = null;
        try
        {
            // The lookup is made on TextViewer.class, so the field is found even when the instance
            // is a TextViewer subclass. field.get then reads that instance's value.
            Field field = TextViewer.class.getDeclaredField(FNAME_LINK_MANAGER);
            if (field != null)
            {
                field.setAccessible(true);
                linkManager = (HyperlinkManager) field.get(textViewer);
            }
        }
        catch (Exception e)
        {
            LOG.error("fHyperlinkManager error.", e);
        }
        return linkManager;
    }

    /**
     * TextViewerから、フィールドFHyperlinkDetectorsを取得
     * 
     * @param textViewer
     *        TextViewer
     * @return IHyperlinkDetector[]
     */
    private static IHyperlinkDetector[] getFHyperlinkDetectors(TextViewer textViewer)
    {
        IHyperlinkDetector[] detectors = null;
        try
        {
            // A missing field, or a value of another type, ends in the catch below and leaves
            // detectors null.
            Field field = TextViewer.class.getDeclaredField(FNAME_DETECTORS);
            if (field != null)
            {
                field.setAccessible(true);
                detectors = (IHyperlinkDetector[]) field.get(textViewer);
            }
        }
        catch (Exception e)
        {
            LOG.error("fHyperlinkDetectors error.", e);
        }
        return detectors;
    }

}
