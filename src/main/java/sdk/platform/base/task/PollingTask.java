/*
 * Runs poll on a shared ScheduledExecutorService, with a fixed pause of getIntervalMs between the
 * end of one run and the start of the next, until stop is called. start and stop are synchronized
 * on the instance and share future, so at most one schedule is active per task. After stop, a
 * later start schedules it again.
 */
package sdk.platform.base.task;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import sdk.cloud.common.log.Logger;

/**
 * 周期任务：在给定的调度器上每隔 getIntervalMs 执行一次 poll，直到 stop
 */
public abstract class PollingTask {

    private final ScheduledExecutorService scheduler;

    private ScheduledFuture<?> future;

    protected PollingTask(ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * 开始轮询，已开始时不重复
     *
     * @param immediate true 立即执行第一次，false 一个周期后执行第一次
     */
    public synchronized void start(boolean immediate) {
        if (null != future) {
            return;
        }
        long interval = getIntervalMs();
        // The interval is read once per start. With an interval of 5000 and immediate false, the
        // first run comes at 5 s, and a run lasting 1 s pushes the next one to 11 s.
        future = scheduler.scheduleWithFixedDelay(this::runPoll, immediate ? 0 : interval, interval,
                TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (null != future) {
            // With false, a poll already running finishes rather than being interrupted; only
            // later runs are cancelled.
            future.cancel(false);
            future = null;
        }
    }

    private void runPoll() {
        // A poll that throws would end all later scheduled runs, so runtime exceptions are logged
        // and polling goes on.
        try {
            poll();
        } catch (RuntimeException e) {
            Logger.exception(e);
        }
    }

    protected abstract void poll();

    protected abstract long getIntervalMs();
}
