/*
 * Measures elapsed milliseconds between a start and an end Date. While running, each getTime moves
 * the end to now, so readings grow; after stop they stay fixed. start does nothing on a running
 * watch, and reset stops it at zero.
 */
import java.util.Date;

/**
 * Measures the time elapsed between start and stop.
 */
public class Stopwatch {

    private Date startTime = new Date();
    /**
     * Sharing the start Date makes a fresh watch read 0.
     */
    private Date endTime = startTime;
    private boolean running = false;

    public void start() {
        if (!running) {
            running = true;
            startTime = new Date();
            endTime = startTime;
        }
    }

    public long getTime() {
        if (running) {
            endTime = new Date();
        }
        return (endTime.getTime() - startTime.getTime());
    }

    public long stop() {
        long time = getTime();
        running = false;
        return time;
    }

    public void reset() {
        startTime = new Date();
        endTime = startTime;
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
