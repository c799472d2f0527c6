/*
 * A Runnable that calls stopTimer on its WakeLockManager, letting the screen turn off.
 */
package com.alnedex.hmreader.common.manager;

class ScreenOffTask implements Runnable {

    final WakeLockManager manager;

    ScreenOffTask(WakeLockManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.stopTimer();
    }
}
