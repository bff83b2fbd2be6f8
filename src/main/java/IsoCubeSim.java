/*
 * Sets up a Swing window around a cube puzzle component, then polls that component through a Swing
 * Timer to color the label and stop two stopwatches once the cube is solved. Static fields hold
 * the timers, move count, colors, size and layout values that other classes read and write. The
 * cube size must be set and cubieSide recomputed before reInitialize and setToSolved, the order
 * both main and changeSize follow. getTime and getTPS format and rate the solve stopwatch's
 * elapsed milliseconds.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.Timer;

public class IsoCubeSim {

    /**
     * mainTimer decides when the label is recolored; solveTimer supplies the time and turns per
     * second shown to the user.
     */
    public static Stopwatch mainTimer, solveTimer;
    public static double recentRecord = 000.00;
    public static int moveCounter = 0;
    public static Color[] colors;
    public static int cubeSize = 3;
    /**
     * rememberSolved holds whether the cube was solved at the previous timer tick.
     */
    public static boolean shift = false, ctrl = false, startOK = false, finishOK = false, rememberSolved = false;
    public static CubeComponent component;
    public static JFrame frame;
    public static boolean forceStrictSlice = false;
    public static int frameWidth = 1000, frameHeight = 750;
    /**
     * xCenter is frameHeight times sqrt(3)/2, so 750 gives about 650; yCenter is 355 and cubieSide
     * starts at min(50, 355 / 5) = 50, later replaced by the formula in main and changeSize.
     */
    public static int xCenter = (int) Math.round(IsoCubeSim.frameHeight * Math.sqrt(3) / 2), yCenter = IsoCubeSim.frameHeight / 2 - 20, cubieSide = Math.min(50, IsoCubeSim.yCenter / (IsoCubeSim.cubeSize + 2));

    /**
     * main method. Starts the program.
     */
    public static void main(String[] args) {
        mainTimer = new Stopwatch();
        solveTimer = new Stopwatch();
        IsoCubeSim.colors = new Color[]{Color.GREEN, Color.WHITE, new Color(240, 0, 0), new Color(255, 140, 0), new Color(255, 255, 0), Color.BLUE};

        //Construct a frame for the Component Cube
        frame = new JFrame();
        frame.setSize(IsoCubeSim.frameWidth, IsoCubeSim.frameHeight);
        frame.setTitle("CircleCubeSim (c) Alex Marlow 2009");
        frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        IsoCubeSim.component = new CubeComponent();
        frame.add(IsoCubeSim.component);

        //Construct ActionListener for Timer..
        class TimerListener implements ActionListener {

            CubeComponent theComponent;

            public TimerListener(CubeComponent myComponent) {
                theComponent = myComponent;
            }

            public void actionPerformed(ActionEvent event) {
                // While timing, the label is set back to black each tick, so a green or red color
                // set on solving stays only after mainTimer stops.
                if (IsoCubeSim.mainTimer.isRunning()) {
                    theComponent.setLabelColor(Color.BLACK);
                }
                // A cube that was solved last tick but is not now has just left the solved state,
                // so the move count restarts at 0 if startOK is set, else at 1.
                if (IsoCubeSim.rememberSolved && !theComponent.isSolved()) {
                    IsoCubeSim.moveCounter = IsoCubeSim.startOK ? 0 : 1;
                }
                if (theComponent.isSolved()) {
                    if (IsoCubeSim.mainTimer.isRunning()) {
                        // Green needs both startOK and finishOK; clearing startOK afterwards makes
                        // the next unsolved tick restart the count at 1 unless startOK is set
                        // again.
                        if (IsoCubeSim.finishOK && IsoCubeSim.startOK) {
                            theComponent.setLabelColor(new Color(0, 192, 0));
                        } else {
                            theComponent.setLabelColor(Color.RED);
                        }
                        IsoCubeSim.startOK = false;
                    }
                    // Stopping an idle Stopwatch keeps its stored times, so calling stop on every
                    // solved tick preserves the final time.
                    IsoCubeSim.mainTimer.stop();
                    IsoCubeSim.solveTimer.stop();
                }
                IsoCubeSim.rememberSolved = theComponent.isSolved();

                IsoCubeSim.frame.repaint();
            }
        }
        ActionListener listener = new TimerListener(IsoCubeSim.component);
        // A zero delay makes the Timer fire as often as the event queue allows, so solved checks
        // and repaints run continuously.
        final int DELAY = 0;
        Timer t = new Timer(DELAY, listener);
        t.start();

        // construct a key listener and a mouse listener
        CubeKeyListener cubeKeyListener = new CubeKeyListener(IsoCubeSim.component);
        CubeMouseListener cubeMouseListener = new CubeMouseListener(IsoCubeSim.component);

        // add the listeners to the frame
        frame.addKeyListener(cubeKeyListener);
        frame.addMouseListener(cubeMouseListener);


        // Program Setup 
        IsoCubeSim.cubeSize = 3;
        // With yCenter 355 and size 3 this gives (355 - 15) / 5 = 68 pixels.
        IsoCubeSim.cubieSide = (yCenter - 15) / (IsoCubeSim.cubeSize + 2);

        IsoCubeSim.component.reInitialize(); // 3x3x3
        IsoCubeSim.component.setToSolved(); // Ready to go

        //set up menus
        getMenus(frame);

        //display the cube
        frame.setVisible(true);


    }

    // Maps a number to one of 64 printable characters starting at '!'
    public static char getNiceChar(long num) {
        return (char) (Math.floorMod(num, 64) + 33);
    }

    /**
     * Each item's action command defaults to its text, which MenuListener compares to pick the
     * action.
     */
    private static void getMenus(JFrame frame) {
        //Add the menu bar
        JMenuBar menuBar;
        JMenu file, options, help;
        MenuListener listener = new MenuListener();

        //Create the menu bar
        menuBar = new JMenuBar();

        //Build the "File" menu
        file = new JMenu("File");
        makeMenuItem("Exit", listener, file);
        //Build the "Options" menu
        options = new JMenu("Options");
        makeMenuItem("Set Keys", listener, options);
        //Build the "Help" menu
        help = new JMenu("Help");

        makeMenuItem("About", listener, help);

        menuBar.add(file);
        menuBar.add(options);
        menuBar.add(help);

        frame.setJMenuBar(menuBar);
    }

    private static void makeMenuItem(String s, MenuListener listener, JMenu menu) {
        JMenuItem newJMenuItem = new JMenuItem(s);
        newJMenuItem.addActionListener(listener);
        menu.add(newJMenuItem);
    }

    /**
     * Splits the solve time into zero-padded fields; 3723004 ms gives 01:02:03.004, and hours are
     * not wrapped, so they can exceed two digits.
     */
    public static String getTime() {
        long time = solveTimer.getTime();
        int mil = (int) (time) % 1000;
        String mil_str = String.valueOf(mil);
        while (mil_str.length() < 3) {
            mil_str = "0" + mil_str;
        }
        int sec = (int) (time / 1000) % 60;
        String sec_str = String.valueOf(sec);
        while (sec_str.length() < 2) {
            sec_str = "0" + sec_str;
        }
        int min = (int) (time / (60 * 1000)) % 60;
        String min_str = String.valueOf(min);
        while (min_str.length() < 2) {
            min_str = "0" + min_str;
        }
        int hour = (int) (time) / (60 * 60 * 1000);
        String hour_str = String.valueOf(hour);
        while (hour_str.length() < 2) {
            hour_str = "0" + hour_str;
        }
        return "Time: " + hour_str + ":" + min_str + ":" + sec_str + "." + mil_str;
    }

    /**
     * For size 5, cubieSide becomes (355 - 15) / 7 = 48.
     */
    public static void changeSize(int newSize) {
        IsoCubeSim.cubeSize = newSize;
        IsoCubeSim.cubieSide = (yCenter - 15) / (IsoCubeSim.cubeSize + 2);
        component.reInitialize();
        component.setToSolved();
    }

    /**
     * Turns moves per millisecond into moves per second with two decimals: 30 moves in 12000 ms
     * gives round(3000000 / 12000.0) = 250, so 2.5.
     */
    public static double getTPS() {
        double time = solveTimer.getTime();
        return Math.round(100000 * IsoCubeSim.moveCounter / time) / 100.0;
    }
}
