package lib.common.base.task;

import android.os.Handler;

/**
 * Runs {@link #execute} on the given handler every {@link #getPeriod} milliseconds between
 * {@link #start} and {@link #stop}.
 */
public abstract class IntervalTimer {

    private final Handler handler;
    private boolean running;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (running) {
                execute();
                handler.postDelayed(this, getPeriod());
            }
        }
    };

    public IntervalTimer(Handler handler) {
        this.handler = handler;
    }

    protected abstract long getPeriod();

    protected abstract void execute();

    /**
     * @param immediate true runs the first execute at once, false after one period
     */
    public void start(boolean immediate) {
        stop();
        running = true;
        if (immediate) {
            handler.post(task);
        } else {
            handler.postDelayed(task, getPeriod());
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(task);
    }
}
