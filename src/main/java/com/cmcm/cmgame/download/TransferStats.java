/*
 * Adds up the wall-clock milliseconds spent in reads and in writes over one transfer. Each start
 * call records a timestamp, and the matching end call adds the time since then to its total, so
 * the calls must come in start/end pairs.
 */
package com.cmcm.cmgame.download;

/**
 * Simple class to record a file transfer stats
 */

public class TransferStats {
    public long readTime = 0L;
    public long writeTime = 0L;
    public long readStartTime = 0L;
    public long writeStartTime = 0L;

    public long getReadTime() {
        return readTime;
    }

    public void startRead() {
        this.readStartTime = System.currentTimeMillis();
    }

    public void endRead() {
        // If endRead is called with no earlier startRead, readStartTime is still 0 and the whole
        // epoch time is added.
        this.readTime += System.currentTimeMillis() - this.readStartTime;
    }

    public long getWriteTime() {
        return writeTime;
    }

    public void startWrite() {
        this.writeStartTime = System.currentTimeMillis();
    }

    public void endWrite() {
        this.writeTime += System.currentTimeMillis() - this.writeStartTime;
    }

    @Override
    public String toString() {
        return "R:" + this.readTime + ", W:" + this.writeTime;
    }
}
