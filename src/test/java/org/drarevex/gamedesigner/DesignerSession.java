package org.drarevex.gamedesigner;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.panels.helpers.TypePanel;

/**
 * The Game Designer started by its main, with its property file and log in a test's folder, and
 * worked as a user works it: buttons and menu items are clicked on the event thread. A file dialog is
 * answered by a chooser that returns the given file without showing itself.
 */
public final class DesignerSession implements AutoCloseable {

    /** The example design, saved by the designer, with its images and audios. */
    public static final Path EXAMPLE = Path.of("src/main/resources/example");

    public final Path dir;
    public final Designer designer;

    private DesignerSession(Path dir) throws Exception {
        this.dir = dir;
        // Frame.getFrames also lists frames that an earlier session in the same JVM disposed. The
        // isVisible filter skips them, which is why close disposes every window.
        Designer.main(new String[] {dir.toString()});
        // main builds the window on the event thread: it stands once the queue reaches this call
        designer = edt(() -> (Designer) Stream.of(Frame.getFrames())
                .filter(f -> f instanceof Designer && f.isVisible()).findFirst().get());
    }

    /** Starts the designer with its files in the folder. */
    public static DesignerSession start(Path dir) throws Exception {
        return new DesignerSession(dir);
    }

    /** Starts the designer and opens a copy of the example design with File > Load Game Design. */
    public static DesignerSession withExample(Path dir) throws Exception {
        // createDirectory fails if "example" already exists, so withExample works once per folder.
        Path project = Files.createDirectory(dir.resolve("example"));
        copy(EXAMPLE, project);
        Path gdx = project.resolve("example.gdx");
        // The gdx points at the copied xml, so saving changes the copy and never the design under
        // src.
        Files.writeString(gdx, "<GameDesigner><DesignXml>" + project.resolve("example.xml")
                + "</DesignXml><PrettyPrint>true</PrettyPrint></GameDesigner>");
        DesignerSession session = start(dir);
        // The answer must be in place before the click, because Load reads the chooser from this
        // field when it opens its dialog.
        session.answer(session.designer, "jFileChooser", gdx.toFile());
        session.click(session.designer.getJMenuBar(), "Load Game Design");
        return session;
    }

    /** Runs the call on the event thread and hands back its result or its exception. */
    @SuppressWarnings("unchecked")
    public static <T> T edt(Callable<T> call) throws Exception {
        // One-element arrays let the lambda hand values back, since it can only capture
        // effectively final locals.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result[0] = call.call();
                } catch (Exception ex) {
                    failure[0] = ex;
                }
            });
        } catch (InvocationTargetException ex) {
            // The runnable catches every Exception itself, so only an Error can arrive wrapped
            // here and the cast holds.
            throw (Error) ex.getCause();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        // The cast is unchecked: a wrong T fails at the caller's assignment, not here.
        return (T) result[0];
    }

    /** The design that the designer works on. */
    public GameDesignDocument document() {
        return designer.getGameDocument();
    }

    /** The component of the designer's tab with this title. */
    public Container tab(String title) {
        // Only the designer's main tabbed pane has a "Maps" tab, which sets it apart from other
        // tabbed panes in the window.
        JTabbedPane tabs = find(designer, JTabbedPane.class, t -> t.indexOfTab("Maps") >= 0);
        // An unknown title gives index -1, and getComponentAt then throws
        // IndexOutOfBoundsException.
        return (Container) tabs.getComponentAt(tabs.indexOfTab(title));
    }

    /** Opens the designer's tab with this title, as a click on it does, and hands back its component. */
    public Container open(String title) throws Exception {
        JTabbedPane tabs = find(designer, JTabbedPane.class, t -> t.indexOfTab("Maps") >= 0);
        return edt(() -> {
            tabs.setSelectedIndex(tabs.indexOfTab(title));
            return (Container) tabs.getSelectedComponent();
        });
    }

    /** The first component of the type that passes the test, searched depth first, also inside menus. */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        T found = all(root, type).filter(test).findFirst().orElse(null);
        // find never returns null, because a missing component fails the test here with the type's
        // name.
        assertNotNull(found, type.getSimpleName() + " not found");
        return found;
    }

    /** Every component of the type under the root, depth first, also inside menus. */
    public static <T extends Component> Stream<T> all(Container root, Class<T> type) {
        List<T> list = new ArrayList<>();
        collect(root, type, list);
        return list.stream();
    }

    /** Clicks the first button or menu item with this text under the root. */
    public void click(Container root, String text) throws Exception {
        // The text is trimmed, so a label padded with spaces still matches.
        AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText().trim()));
        edt(() -> {
            button.doClick(0);
            return null;
        });
    }

    /** Starts a new project in the designer's folder with File > New Game Design. */
    public Path newProject(String name) throws Exception {
        Path project = dir.resolve(name);
        answer(designer, "jFileChooser", project.toFile());
        click(designer.getJMenuBar(), "New Game Design");
        return project;
    }

    /** Puts a chooser into the owner's field that answers its next dialog with the file, or cancels for null. */
    public void answer(Object owner, String field, File file) throws IllegalAccessException {
        // The replacement acts only where the owner reads this field for its dialog. Every later
        // dialog gets the same file until the field is written again.
        FieldUtils.writeField(owner, field, new JFileChooser() {
            @Override
            public int showDialog(Component parent, String approveButtonText) {
                // JFileChooser's open and save dialogs both go through showDialog, so this one
                // override answers both.
                setSelectedFile(file);
                return file == null ? CANCEL_OPTION : APPROVE_OPTION;
            }
        }, true);
    }

    /** Picks the item, by its text, in the first combo box under the root that offers it. */
    public void pick(Container root, String item) throws Exception {
        JComboBox<?> box = find(root, JComboBox.class, b -> IntStream.range(0, b.getItemCount())
                .anyMatch(i -> item.equals(String.valueOf(b.getItemAt(i)))));
        edt(() -> {
            box.setSelectedIndex(IntStream.range(0, box.getItemCount())
                    .filter(i -> item.equals(String.valueOf(box.getItemAt(i)))).findFirst().getAsInt());
            return null;
        });
    }

    /** Types the text into the field, or into the first enabled text field under the root. */
    public void type(Container root, String text) throws Exception {
        // setText alone sends no focus event, so listeners that act when the field is left do not
        // run.
        JTextField field = root instanceof JTextField ? (JTextField) root
                : find(root, JTextField.class, JTextField::isEnabled);
        edt(() -> {
            field.setText(text);
            return null;
        });
    }

    /** Selects the item with this id in the first list under the root that holds it, as a click does. */
    public void select(Container root, String id) throws Exception {
        @SuppressWarnings("unchecked")
        JList<Object> list = find(root, JList.class, l -> index(l, id) >= 0);
        edt(() -> {
            int i = index(list, id);
            list.setSelectedIndex(i);
            // a stored list takes its selection when it draws the selected item
            list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, true, true);
            return null;
        });
    }

    /** Puts the stored items with these ids, chosen in the list, into the panel's slots one after another. */
    public void fill(Container panel, Container list, String... ids) throws Exception {
        // Slots are taken in depth-first order. More ids than slots throws
        // IndexOutOfBoundsException.
        List<TypePanel> slots = all(panel, TypePanel.class).collect(Collectors.toList());
        for (int i = 0; i < ids.length; i++) {
            // The item is selected before the click, so the slot's "None" button sees this id
            // chosen.
            select(list, ids[i]);
            click(slots.get(i), "None");
        }
    }

    /** Sends a mouse event with the button held, at the point, to the component's listeners. */
    public void mouse(Component component, int id, int x, int y) throws Exception {
        edt(() -> {
            component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /** Clicks the colour button and sets the colour in the colour chooser that it opens. */
    public void chooseColor(AbstractButton colorButton, Color color) throws Exception {
        edt(() -> {
            colorButton.doClick(0);
            return null;
        });
        // get() fails unless a visible ColorChooser is open. A modal one would keep the first edt
        // call from returning.
        ColorChooser chooser = (ColorChooser) Stream.of(Window.getWindows())
                .filter(w -> w instanceof ColorChooser && w.isVisible()).findFirst().get();
        edt(() -> {
            find(chooser, JColorChooser.class, c -> true).setColor(color);
            return null;
        });
        click(chooser, "Set Color");
    }

    /** The component that the owner keeps in the field, for widgets that no text or label tells apart. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws IllegalAccessException {
        return (T) FieldUtils.readField(owner, name, true);
    }

    /** The saved item of this kind ("sprites", "maps", ...) with this id. */
    public static Element saved(Element design, String kind, String id) {
        // If the design has no element of this kind, element(kind) is null and this throws
        // NullPointerException.
        return design.element(kind).elements().stream().filter(e -> id.equals(e.attributeValue("id"))).findFirst()
                .orElseThrow(() -> new AssertionError(kind + " " + id + " not saved"));
    }

    /** The filled cells of a saved section or map as "sprite@x,y", with " (controller)" where one is set. */
    public static List<String> placed(Element grid) {
        Map<String, String> keys = new HashMap<>();
        grid.element("ks").elements().forEach(k -> keys.put(k.attributeValue("id"), k.getTextTrim()
                + (k.element("control") == null ? "" : " (" + k.elementText("control") + ")")));
        List<String> cells = new ArrayList<>();
        for (Element layer : grid.element("ls").elements()) {
            // StringUtils.split drops empty lines, so y counts only non-empty rows: "ab\n\ncd"
            // gives rows "ab" and "cd" at y 0 and 1.
            String[] rows = StringUtils.split(layer.getText(), "\n");
            for (int y = 0; y < rows.length; y++) {
                for (int x = 0; x < rows[y].length(); x++) {
                    // Each character is one cell. A character without a key is an empty cell.
                    String key = keys.get(rows[y].substring(x, x + 1));
                    if (key != null) {
                        // "@x,y" goes after the first word. For example, "coin (c1)" at x 2, y 0
                        // becomes "coin@2,0 (c1)".
                        cells.add(key.replaceFirst("^(\\S+)", "$1@" + x + "," + y));
                    }
                }
            }
        }
        // The list is sorted, so the result does not depend on layer order. A sprite on two layers
        // at one spot appears twice.
        cells.sort(null);
        return cells;
    }

    /** Clicks File > Save Game Design and reads the saved design. */
    public Element save() throws Exception {
        click(designer.getJMenuBar(), "Save Game Design");
        // This reads the file the document names, not a path built from the project folder.
        return new SAXReader().read(document().getFileName()).getRootElement();
    }

    /** Closes the window as its close button does, and the frames it opened; the log goes back to the console. */
    @Override
    public void close() throws Exception {
        edt(() -> {
            // The close handler is called directly with a null event. It writes the options file
            // that DesignerTest reads back.
            designer.windowClosing(null);
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
            return null;
        });
        // Without this reset, later sessions would keep logging into this folder, which the temp
        // dir removes.
        GameLog.setLogToFile(false);
        GameLog.setLogFile(null);
    }

    private static <T extends Component> void collect(Container root, Class<T> type, List<T> list) {
        // A JMenu keeps its items in its popup, which getComponents does not return.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
        for (Component child : children) {
            // A match is still searched inside, so the order is pre-order: a parent comes before
            // its children.
            if (type.isInstance(child)) {
                list.add(type.cast(child));
            }
            if (child instanceof Container) {
                collect((Container) child, type, list);
            }
        }
    }

    private static int index(JList<?> list, String id) {
        for (int i = 0; i < list.getModel().getSize(); i++) {
            Object item = list.getModel().getElementAt(i);
            // Stored items match by getId. Any other item must equal the id itself, such as a
            // plain string.
            if (id.equals(item instanceof Stored ? ((Stored) item).getId() : item)) {
                return i;
            }
        }
        return -1;
    }

    /** Copies the folder with all it holds. */
    public static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Resolving the relative path as a string lets the source sit on another file
                // system without a ProviderMismatchException.
                Path target = to.resolve(from.relativize(file).toString());
                // Files.walk gives a folder before its contents, and first gives "from" itself,
                // which maps to "to".
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    // Without REPLACE_EXISTING the copy fails if the file already exists.
                    Files.copy(file, target);
                }
            }
        }
    }
}
