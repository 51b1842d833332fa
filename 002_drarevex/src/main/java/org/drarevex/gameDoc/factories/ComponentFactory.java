/*
 * Creates game UI components (generic, animated, container, text and paragraph) by reflectively
 * calling constructors of classes chosen by the caller, and assembles text components from
 * ComponentXml descriptions. Fonts come either from Java's logical font names or from TrueType
 * fonts registered earlier with addFont. Those fonts are cached in a map that every later build on
 * this instance shares, so addFont must run before any description that names such a font is
 * built. Text containers are found by exact parameter-type match, with a fallback to a constructor
 * that also takes a mouse button. Reflective failures in the create methods are rethrown as
 * FactoryException with the cause attached.
 */
package org.drarevex.gameDoc.factories;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.drarevex.game.animation.Animation;
import org.drarevex.game.component.GComponent;
import org.drarevex.game.component.GContainer;
import org.drarevex.game.component.GParagraph;
import org.drarevex.game.component.GText;
import org.drarevex.game.component.GTextContainer;
import org.drarevex.game.input.InputMonitor;
import org.drarevex.game.utils.FileUtilities;
import org.drarevex.game.utils.GameLog;
import org.drarevex.game.utils.GameSetupException;
import org.drarevex.gameDoc.document.ComponentColorXml;
import org.drarevex.gameDoc.document.ComponentXml;
import org.drarevex.gameDoc.document.FactoryException;

public class ComponentFactory {

    private FileUtilities fileUtilities;
    /**
     * Keyed by the loaded font's own name rather than its file name, so a ComponentXml must name
     * the font as the font reports it; a second font with the same name replaces the first.
     */
    private Map<String, Font> addFonts = new HashMap<>();

    /**
     * Java's logical font names; any name listed here is built directly with new Font instead of
     * being looked up among loaded fonts.
     */
    public enum JAVA_FONTS {

        DIALOG("Dialog"),
        MONOSPACED("Monospaced"),
        SANS_SERIF("SansSerif"),
        SERIF("Serif");

        private String name;

        private JAVA_FONTS(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public ComponentFactory() {
        this.fileUtilities = new FileUtilities();
    }

    /**
     * Loads a TrueType font resource and registers it for getFont; a load failure is logged and
     * rethrown as an unchecked RuntimeException, so setup stops at that point.
     */
    public void addFont(String fileName) {
        try {
            Font font = fileUtilities.loadTTFontFromResource(fileName);
            addFonts.put(font.getName(), font);
        } catch (GameSetupException ex) {
            GameLog.log(this.getClass(), ex);
            throw new RuntimeException("Unable to Load Font.", ex);
        }
    }

    /**
     * Instantiates through the public no-argument constructor; unlike the text builders, no
     * mouse-button fallback is tried.
     */
    public GComponent createGenericComponent(Class componentClass) {

        GComponent component = null;
        try {
            Constructor constr = componentClass.getConstructor();
            component = (GComponent) constr.newInstance();
        } catch (SecurityException ex) {
            throw new FactoryException("Not enough Security permission to get "
             + "constructor " + componentClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new FactoryException("The GComponent class "
             + "does not have the correct constructor./r/n", ex);
        } catch (InvocationTargetException ex) {
            throw new FactoryException("Unable to create a new Instance of "
             + componentClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new FactoryException("The GComponent class "
             + "does not have the correct constructor./r/n", ex);
        } catch (IllegalAccessException ex) {
            throw new FactoryException("The Constructor is not "
             + "accessable in " + componentClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new FactoryException("Unable to create a new Instance of "
             + componentClass.getName(), ex);
        }

        return component;
    }

    /**
     * The class must declare a constructor taking exactly an Animation, or an Animation followed
     * by an InputMonitor.Mouse, which then receives BUTTON_1; see getGTextContainer.
     */
    public GTextContainer createAnimatedComponent(Class componentClass, Animation animation) {

        GTextContainer component = null;

        Class[] clazz = {Animation.class};
        Object[] args = {animation};

        try {
            component = getGTextContainer(componentClass, clazz, args);
        } catch (SecurityException ex) {
            throw new FactoryException("Not enough Security permission to get "
             + "constructor " + componentClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new FactoryException("The GComponent class "
             + "does not have the correct constructor./r/n", ex);
        } catch (InvocationTargetException ex) {
            throw new FactoryException("Unable to create a new Instance of "
             + componentClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new FactoryException("The GComponent class "
             + "does not have the correct constructor./r/n", ex);
        } catch (IllegalAccessException ex) {
            throw new FactoryException("The Constructor is not "
             + "accessable in " + componentClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new FactoryException("Unable to create a new Instance of "
             + componentClass.getName(), ex);
        }

        return component;
    }

    public GContainer createContainerComponent(Class componentClass) {

        GContainer container = null;

        Class[] clazz = {int.class, int.class};
        // The two zeros are boxed into Integer objects here and unboxed by reflection to fit the
        // int, int constructor.
        Object[] args = {0, 0};

        try {
            Constructor constr = componentClass.getConstructor(clazz);
            container = (GContainer) constr.newInstance(args);
        } catch (SecurityException ex) {
            throw new FactoryException("Not enough Security permission to get "
             + "constructor " + componentClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new FactoryException("The GComponent class "
             + "does not have the correct constructor./r/n", ex);
        } catch (InvocationTargetException ex) {
            throw new FactoryException("Unable to create a new Instance of "
             + componentClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new FactoryException("The GComponent class "
             + "does not have the correct constructor./r/n", ex);
        } catch (IllegalAccessException ex) {
            throw new FactoryException("The Constructor is not "
             + "accessable in " + componentClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new FactoryException("Unable to create a new Instance of "
             + componentClass.getName(), ex);
        }
        return container;
    }

    /**
     * Same lookup as createAnimatedComponent but with a GText parameter, so the class may instead
     * declare (GText, InputMonitor.Mouse).
     */
    public GTextContainer createTextComponent(Class componentClass, GText gtext) {

        GTextContainer component = null;

        Class[] clazz = {GText.class};
        Object[] args = {gtext};

        try {
            component = getGTextContainer(componentClass, clazz, args);
        } catch (SecurityException ex) {
            throw new FactoryException("Not enough Security permission to get "
             + "constructor " + componentClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new FactoryException("The GComponent class "
             + "does not have the correct constructor./r/n", ex);
        } catch (InvocationTargetException ex) {
            throw new FactoryException("Unable to create a new Instance of "
             + componentClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new FactoryException("The GComponent class "
             + "does not have the correct constructor./r/n", ex);
        } catch (IllegalAccessException ex) {
            throw new FactoryException("The Constructor is not "
             + "accessable in " + componentClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new FactoryException("Unable to create a new Instance of "
             + componentClass.getName(), ex);
        }

        return component;
    }

    /**
     * Looks for (GText, Color) first, then (GText, Color, InputMonitor.Mouse); buildTextComponent
     * uses this when the second font color in a description has index 1.
     */
    public GTextContainer createTextComponent(Class componentClass, GText gText, Color highlight) {

        GTextContainer component = null;

        Class[] clazz = {GText.class, Color.class};
        Object[] args = {gText, highlight};

        try {
            component = getGTextContainer(componentClass, clazz, args);
        } catch (SecurityException ex) {
            throw new FactoryException("Not enough Security permission to get "
             + "constructor " + componentClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new FactoryException("The GComponent class "
             + "does not have the correct constructor./r/n", ex);
        } catch (InvocationTargetException ex) {
            throw new FactoryException("Unable to create a new Instance of "
             + componentClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new FactoryException("The GComponent class "
             + "does not have the correct constructor./r/n", ex);
        } catch (IllegalAccessException ex) {
            throw new FactoryException("The Constructor is not "
             + "accessable in " + componentClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new FactoryException("Unable to create a new Instance of "
             + componentClass.getName(), ex);
        }

        return component;
    }

    /**
     * Turns a ComponentXml into a component of class cls; paragraph descriptions go whole to
     * buildGParagraph, so none of the margin, size or color handling below applies to them.
     */
    public GComponent buildTextComponent(ComponentXml componentXml, Class cls) {

        if (componentXml.isParagraph()) {
            return buildGParagraph(componentXml, cls);
        }

        GTextContainer textComponent;
        Font font = getFont(componentXml);
        // The description must carry at least one font color: the first is read without a check
        // and becomes the base text color, whatever its index.
        Iterator<ComponentColorXml> compColorIter = componentXml.getFontColors().iterator();
        Color fontColor = compColorIter.next().getColor();
        String text = componentXml.getText();
        Color bgColor = componentXml.getBackgroundColor();
        GText gText = new GText(text, font, fontColor);
        gText.setBackgroundColor(bgColor);
        gText.setXMargin(componentXml.getxMargin());
        gText.setYMargin(componentXml.getyMargin());

        // Size is applied when at least one dimension is positive; width 120 with height 0 still
        // calls setSize(120, 0), while 0 and 0 leave the GText's size untouched.
        if (componentXml.getHeight() > 0 || componentXml.getWidth() > 0) {
            gText.setSize(componentXml.getWidth(), componentXml.getHeight());
        }

        // Only the second color is checked for index 1; for example colors at indexes 0, 1 and 3
        // give the highlight constructor plus addFontColor(3, ...), while 0, 2 and 1 add both 2
        // and 1 through addFontColor.
        if (compColorIter.hasNext()) {

            ComponentColorXml nextColor = compColorIter.next();

            // a color at index 1 is passed to the constructor as the highlight color
            if (nextColor.getIndex() == 1) {
                Color highLightColor = nextColor.getColor();
                textComponent = this.createTextComponent(cls, gText, highLightColor);
            } else {
                textComponent = this.createTextComponent(cls, gText);
                textComponent.addFontColor(nextColor.getIndex(), nextColor.getColor());
            }

            while (compColorIter.hasNext()) {
                ComponentColorXml colorXml = compColorIter.next();
                textComponent.addFontColor(colorXml.getIndex(), colorXml.getColor());
            }

        } else {
            textComponent = this.createTextComponent(cls, gText);
        }

        // The id becomes the component name on every non-paragraph path, set after construction
        // because no constructor receives it.
        textComponent.setName(componentXml.getId());

        return textComponent;
    }

    /**
     * Splits the text on the two-character sequence backslash followed by n, as written in the
     * description, not on real newline characters; the first piece goes to the constructor and
     * each later piece is appended as its own section.
     */
    private GParagraph buildGParagraph(ComponentXml componentXml, Class cls) {

        Font font = getFont(componentXml);
        int width = componentXml.getParagraphWidth();
        Color fontColor = componentXml.getFontColors().get(0).getColor();
        String text = componentXml.getText();

        // Example: the text A\n\nB\n written literally gives a paragraph built with "A", then
        // addBlankLine for the empty middle piece, then "B" through addTextToSection; the empty
        // tail after the last separator adds nothing.
        int st = text.indexOf("\\n");

        if (st == -1) {
            // no line breaks in the text
            GParagraph paragraph = constructGParagragh(cls, text, font, fontColor, width);
            paragraph.setName(componentXml.getId());
            Color bgColor = componentXml.getBackgroundColor();
            if (bgColor != null) {
                paragraph.setBackgroundColor(bgColor);
            }
            return paragraph;
        }

        int from;
        String tmpText = text.substring(0, st);
        GParagraph gParagraph = constructGParagragh(cls, tmpText, font, fontColor, width);
        gParagraph.setName(componentXml.getId());
        // Skips both characters of the separator before searching again; advancing by one would
        // start the next piece with the letter n.
        from = st + 2;
        st = text.indexOf("\\n", from);

        while (st > -1) {

            tmpText = text.substring(from, st);
            if (StringUtils.isNotBlank(tmpText)) {
                gParagraph.addTextToSection(tmpText);
            } else {
                gParagraph.addBlankLine();
            }

            from = st + 2;
            st = text.indexOf("\\n", from);
        }

        // Whatever follows the last separator is added only if it holds non-whitespace, so a
        // trailing blank piece never becomes a blank line, unlike blank pieces between separators.
        tmpText = text.substring(from);
        if (StringUtils.isNotBlank(tmpText)) {
            gParagraph.addTextToSection(tmpText);
        }

        // The background color is applied only when set, whereas buildTextComponent passes it to
        // GText even when it is null.
        Color bgColor = componentXml.getBackgroundColor();
        if (bgColor != null) {
            gParagraph.setBackgroundColor(bgColor);
        }

        return gParagraph;
    }

    /**
     * Requires a public constructor declared exactly as (String, Font, Color, int); width is boxed
     * here and unboxed to the int parameter.
     */
    private GParagraph constructGParagragh(Class componentClass, String text, Font font, Color fontColor, int width) {

        GParagraph component = null;

        Class[] clazz = {String.class, Font.class, Color.class, int.class};
        Object[] args = {text, font, fontColor, width};

        try {
            Constructor constr = componentClass.getConstructor(clazz);
            component = (GParagraph) constr.newInstance(args);
        } catch (SecurityException ex) {
            throw new FactoryException("Not enough Security permission to get "
             + "constructor " + componentClass.getName(), ex);
        } catch (NoSuchMethodException ex) {
            throw new FactoryException("The GComponent class "
             + "does not have the correct constructor./r/n", ex);
        } catch (InvocationTargetException ex) {
            throw new FactoryException("Unable to create a new Instance of "
             + componentClass.getName(), ex);
        } catch (IllegalArgumentException ex) {
            throw new FactoryException("The GComponent class "
             + "does not have the correct constructor./r/n", ex);
        } catch (IllegalAccessException ex) {
            throw new FactoryException("The Constructor is not "
             + "accessable in " + componentClass.getName(), ex);
        } catch (InstantiationException ex) {
            throw new FactoryException("Unable to create a new Instance of "
             + componentClass.getName(), ex);
        }

        return component;
    }

    /**
     * Exact, case-sensitive comparison, so "serif" is not a basic font and is looked up among
     * loaded fonts instead.
     */
    private boolean isBasicFont(String fontName) {
        return (JAVA_FONTS.DIALOG.getName().equals(fontName)
         || JAVA_FONTS.MONOSPACED.getName().equals(fontName)
         || JAVA_FONTS.SANS_SERIF.getName().equals(fontName)
         || JAVA_FONTS.SERIF.getName().equals(fontName));
    }

    /**
     * Basic names build a new Font from style and size; any other name must already be registered
     * through addFont, and the cached font is resized with deriveFont, whose int size widens to
     * the float overload and which returns a new Font, leaving the cached one as it was.
     */
    private Font getFont(ComponentXml componentXml) {

        String fontName = componentXml.getFont();
        int fontSize = componentXml.getFontSize();
        int fontStyle = componentXml.getFontStyle();

        Font font;
        if (isBasicFont(fontName)) {
            font = new Font(fontName, fontStyle, fontSize);
        } else {
            font = addFonts.get(fontName);
            font = font.deriveFont(fontStyle, fontSize);
        }

        return font;
    }

    /**
     * Tries the exact parameter list first; if no public constructor matches, it retries with
     * InputMonitor.Mouse appended to the types and BUTTON_1 appended to the arguments, so a
     * (GText) request can be met by a (GText, InputMonitor.Mouse) constructor.
     */
    private GTextContainer getGTextContainer(Class componentClass, Class[] clazz, Object[] args)
     throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, SecurityException,
     InstantiationException, IllegalArgumentException {

        Constructor constructor = getConstructor(componentClass, clazz);

        if (constructor == null) {

            // fall back to a constructor that also takes a mouse button
            Class[] clazzInput = new Class[clazz.length + 1];
            // The arrays are copied into longer ones, so the caller's clazz and args keep their
            // contents.
            System.arraycopy(clazz, 0, clazzInput, 0, clazz.length);
            clazzInput[clazz.length] = InputMonitor.Mouse.class;

            Object[] argsInput = new Object[args.length + 1];
            System.arraycopy(args, 0, argsInput, 0, args.length);
            argsInput[args.length] = InputMonitor.Mouse.BUTTON_1;

            constructor = getConstructor(componentClass, clazzInput);
            return (GTextContainer) constructor.newInstance(argsInput);
        }

        return (GTextContainer)constructor.newInstance(args);
    }

    /**
     * Scans the public constructors and returns the first whose parameter types equal clazz
     * position by position; equality is exact, so a constructor declared with a supertype such as
     * Object, or with a wrapper where a primitive is asked for, does not match, and null means
     * nothing matched.
     */
    private Constructor getConstructor(Class componentClass, Class[] clazz) throws SecurityException {

        boolean found = false;
        Constructor[] constructors = componentClass.getConstructors();

        for (int i = 0; i < constructors.length; ++i) {

            Class[] params = constructors[i].getParameterTypes();

            if (clazz.length == params.length) {
                for (int j = 0; j < params.length; ++j) {

                    // One differing type rejects this constructor at once and resets found before
                    // the next candidate is checked.
                    if (!clazz[j].equals(params[j])) {
                        found = false;
                        break;
                    }

                    found = true;
                }
            }

            if (found) {
                return constructors[i];
            }
        }

        return null;
    }

}
