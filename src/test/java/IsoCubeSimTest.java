/*
 * Starts the program once through main and drives its frame with synthetic mouse and key events
 * sent by dispatchEvent, reading IsoCubeSim's static state to check the results. Every event and
 * read goes through onEdt, so Swing state is touched only on the event thread while the test
 * thread waits. All tests share one running program, so restore releases R before each test and
 * waits until the cube is solved and the solve timer has stopped. Menu items are clicked through
 * click, which returns at once so that nextDialog can find and answer the dialogs they open.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Starts the program through main and sends events to its frame, as a user's mouse and keys do.
 * Needs a display (xvfb-run -a where there is none).
 */
class IsoCubeSimTest {

    // A point on the left (F) face: the listener reads it as x -104, y -50 from the centre.
    private static final int X = IsoCubeSim.xCenter - 100, Y = IsoCubeSim.yCenter + 96;

    /**
     * Runs once for the whole class, so the frame, the cube and the key bindings carry over from
     * one test to the next.
     */
    @BeforeAll
    static void start() {
        IsoCubeSim.main(new String[0]);
    }

    @BeforeEach
    void restore() throws Exception {
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_R);
        // Polls rather than checking once, and waits for rememberSolved as well as the stopped
        // solve timer.
        waitFor(() -> IsoCubeSim.rememberSolved && !IsoCubeSim.solveTimer.isRunning());
    }

    @Test
    void dragTurnsOneSlice() throws Exception {
        // Read before the drag so the check is relative to whatever the move list already holds.
        int listed = onEdt(() -> IsoCubeSim.component.getMoveListLength());
        drag(70);
        onEdt(() -> {
            assertFalse(IsoCubeSim.component.isSolved());
            // Counts from zero after restore, so one drag gives 1.
            assertEquals(1, IsoCubeSim.moveCounter);
            assertEquals(listed + 1, IsoCubeSim.component.getMoveListLength());
            Move move = IsoCubeSim.component.getMove(listed);
            assertEquals(CubeComponent.FACE_R, move.getFace());
            assertEquals(1, move.getSlice());
            assertEquals(CubeComponent.COUNTER, move.getAmount());
            // The first slice turn after a solved state starts the solve timer.
            assertTrue(IsoCubeSim.solveTimer.isRunning());
            return null;
        });
    }

    @Test
    void shiftGivesAHalfTurnAndCtrlTurnsTheWholeCube() throws Exception {
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT);
        drag(70);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT);
        onEdt(() -> {
            assertFalse(IsoCubeSim.component.isSolved());
            Move move = IsoCubeSim.component.getMove(IsoCubeSim.component.getMoveListLength() - 1);
            assertEquals(CubeComponent.TURN_180, move.getAmount());
            return null;
        });
        // Called directly to reset the cube between the two halves of this test.
        restore();
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL);
        drag(70);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL);
        onEdt(() -> {
            // A whole-cube turn leaves the cube solved, is recorded with slice 0, adds nothing to
            // moveCounter and does not start the solve timer.
            assertTrue(IsoCubeSim.component.isSolved());
            assertEquals(0, IsoCubeSim.moveCounter);
            assertEquals(0, IsoCubeSim.component.getMove(IsoCubeSim.component.getMoveListLength() - 1).getSlice());
            assertFalse(IsoCubeSim.solveTimer.isRunning());
            return null;
        });
    }

    @Test
    void keysScrambleRestoreAndResize() throws Exception {
        // Scrambling leaves both the move counter and the move list at 0 but starts the main
        // timer.
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_S);
        onEdt(() -> {
            assertFalse(IsoCubeSim.component.isSolved());
            assertEquals(0, IsoCubeSim.moveCounter);
            assertEquals(0, IsoCubeSim.component.getMoveListLength());
            assertTrue(IsoCubeSim.mainTimer.isRunning());
            return null;
        });
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_R);
        assertTrue(onEdt(() -> IsoCubeSim.component.isSolved() && IsoCubeSim.moveCounter == 0));
        // EQUALS grows the cube from 3 to 5 and MINUS shrinks it back; a second MINUS leaves it at
        // 3.
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_EQUALS);
        assertEquals(5, IsoCubeSim.cubeSize);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_MINUS);
        assertEquals(3, IsoCubeSim.cubeSize);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_MINUS);
        assertEquals(3, IsoCubeSim.cubeSize);
    }

    @Test
    void solvingStopsTheSolveTimer() throws Exception {
        drag(70);
        assertTrue(onEdt(() -> IsoCubeSim.solveTimer.isRunning()));
        // Dragging back up undoes the first turn; moveCounter still counts both, giving 2.
        drag(-70);
        waitFor(() -> !IsoCubeSim.solveTimer.isRunning());
        assertTrue(onEdt(() -> IsoCubeSim.component.isSolved() && IsoCubeSim.moveCounter == 2));
    }

    @Test
    void setKeysRebindsAndAsksForEachKeyOnce() throws Exception {
        FutureTask<Void> click = click("Set Keys");
        try {
            // Each answer is sent as KEY_RELEASED because KeyGetListener takes its key on release.
            int[] answers = {KeyEvent.VK_H, KeyEvent.VK_CONTROL, KeyEvent.VK_S, KeyEvent.VK_R, KeyEvent.VK_MINUS};
            JDialog dialog = null;
            for (int answer : answers) {
                JDialog open = dialog = nextDialog(dialog);
                onEdt(() -> {
                    open.dispatchEvent(new KeyEvent(open, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, answer, KeyEvent.CHAR_UNDEFINED));
                    return null;
                });
            }
            // The sixth dialog is left to its ten-second timer, which closes it and keeps its key.
            JDialog last = nextDialog(dialog);
            // Waits up to 20 seconds, longer than the last dialog's ten-second timer, and rethrows
            // anything the click threw.
            click.get(20, TimeUnit.SECONDS);
            assertFalse(last.isShowing());
            key(KeyEvent.KEY_PRESSED, KeyEvent.VK_H);
            // Index 0 now answers to H, so H drives shift both ways.
            assertTrue(onEdt(() -> IsoCubeSim.shift));
            key(KeyEvent.KEY_RELEASED, KeyEvent.VK_H);
            assertFalse(onEdt(() -> IsoCubeSim.shift));
            key(KeyEvent.KEY_RELEASED, KeyEvent.VK_EQUALS);
            assertEquals(5, IsoCubeSim.cubeSize);
            // Brings the size back to 3 for later tests.
            key(KeyEvent.KEY_RELEASED, KeyEvent.VK_MINUS);
        } finally {
            // In a finally block so later shift drags still work even when an assertion above
            // fails.
            CubeKeyListener.setKey(0, KeyEvent.VK_SHIFT);
        }
    }

    @Test
    void aboutShowsTheTitleOverTheFrame() throws Exception {
        FutureTask<Void> click = click("About");
        JDialog dialog = nextDialog(null);
        onEdt(() -> {
            // The dialog must be owned by the frame, and the cast expects a JOptionPane as the
            // first component of its content pane.
            assertSame(IsoCubeSim.frame, dialog.getOwner());
            JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
            assertEquals(IsoCubeSim.frame.getTitle(), pane.getMessage());
            // Closing the dialog lets doClick return, so click.get completes.
            dialog.dispose();
            return null;
        });
        click.get(10, TimeUnit.SECONDS);
    }

    @Test
    void exitEndsTheProgram() throws Exception {
        // Exit ends the whole process, so it runs in a child JVM with this JVM's java binary and
        // class path and this class as main.
        Process child = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "IsoCubeSimTest").inheritIO().start();
        try {
            assertTrue(child.waitFor(20, TimeUnit.SECONDS), "still running after Exit");
            assertEquals(0, child.exitValue());
        } finally {
            // Kills the child if it is still running, so it never outlives the test.
            child.destroyForcibly();
        }
    }

    /** Runs in the JVM that exitEndsTheProgram starts: starts the program and chooses File > Exit. */
    public static void main(String[] args) throws Exception {
        IsoCubeSim.main(args);
        click("Exit");
    }

    @Test
    void getNiceCharMapsEveryNumberFromExclamationMark() {
        // -1 and 63 are 64 apart and must give the same character.
        assertEquals('`', IsoCubeSim.getNiceChar(-1));
        assertEquals(IsoCubeSim.getNiceChar(-1), IsoCubeSim.getNiceChar(63));
        assertEquals('"', IsoCubeSim.getNiceChar(65));
    }

    /** Presses on the F face, moves dy pixels down (up when negative) and releases there. */
    private static void drag(int dy) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, Y);
        // Only press and release are sent, with no MOUSE_DRAGGED events in between.
        mouse(MouseEvent.MOUSE_RELEASED, Y + dy);
    }

    private static void mouse(int id, int y) throws Exception {
        onEdt(() -> {
            IsoCubeSim.frame.dispatchEvent(new MouseEvent(IsoCubeSim.frame, id, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, X, y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    private static void key(int id, int keyCode) throws Exception {
        onEdt(() -> {
            // Modifiers are 0; shift and control come only from separate press and release events
            // for those keys.
            IsoCubeSim.frame.dispatchEvent(new KeyEvent(IsoCubeSim.frame, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
            return null;
        });
    }

    /** Clicks a menu item later on the event thread; its get() rethrows what the click threw. */
    private static FutureTask<Void> click(String text) throws Exception {
        JMenuItem item = onEdt(() -> {
            for (int i = 0; i < IsoCubeSim.frame.getJMenuBar().getMenuCount(); i++) {
                for (Component c : IsoCubeSim.frame.getJMenuBar().getMenu(i).getMenuComponents()) {
                    if (text.equals(((JMenuItem) c).getText())) {
                        return (JMenuItem) c;
                    }
                }
            }
            // Reached only when no menu holds an item with that exact text.
            throw new AssertionError("no menu item " + text);
        });
        FutureTask<Void> click = new FutureTask<>(item::doClick, null);
        // Uses invokeLater because doClick on an item that opens modal dialogs does not return
        // until they close, and the test thread must stay free to answer them.
        SwingUtilities.invokeLater(click);
        return click;
    }

    /** Waits for a showing dialog other than previous, which must have closed first. */
    private static JDialog nextDialog(JDialog previous) throws Exception {
        // A one-element array lets the lambda hand back the window it found.
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // A new dialog counts only once the previous one is no longer showing; if several
                // match, the last in the window list wins.
                if (w instanceof JDialog && w != previous && w.isShowing() && (previous == null || !previous.isShowing())) {
                    found[0] = (JDialog) w;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Five-second limit, checked every 20 ms, which is about 250 tries.
        long end = System.currentTimeMillis() + 5000;
        while (!onEdt(condition)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
        }
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(task);
        // An AssertionError thrown inside the callable comes back here wrapped in an
        // ExecutionException, which fails the test.
        return task.get();
    }
}
