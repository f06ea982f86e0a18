/*
 * Runs a thumbnail request and a full request as one Glide request, guarded by a lock supplied by
 * the caller. status tracks the full request and nextStatus the thumbnail, using 1 running, 2
 * paused, 3 cleared, 4 failed and 5 complete. The can* methods first ask the parent coordinator,
 * if there is one, and then consult these states. Both requests must be assigned before begin,
 * clear, pause or isAnyResourceSet, which call them without null checks. Success and failure of
 * the full request are forwarded to the parent, while the thumbnail's outcome only updates
 * nextStatus.
 */
package app.request;

import app.core.MiscUtils;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

public final class LinkedRequestCoordinator implements RequestCoordinator, Request {
    public volatile Request fullRequest;
    public boolean inBegin;
    /**
     * Shared with the caller, so these methods serialize with any other code synchronizing on the
     * same object.
     */
    public final Object lock;
    public final RequestCoordinator parentCoordinator;
    /**
     * Both states start at 3, the cleared state.
     */
    public int status = 3;
    public int nextStatus = 3;
    public volatile Request thumbRequest;

    public LinkedRequestCoordinator(Object requestLock, RequestCoordinator parentCoordinator) {
        this.lock = requestLock;
        this.parentCoordinator = parentCoordinator;
    }

    @Override
    public boolean canSetImage(Request request) {
        boolean allow;
        synchronized (this.lock) {
            boolean canSet = true;
            // With no parent coordinator, permission defaults to true.
            if (this.parentCoordinator == null || this.parentCoordinator.canSetImage(this)) {
                allow = true;
            } else {
                allow = false;
            }
            // The thumbnail may set the image only until the full request has succeeded (status
            // 5), and neither may while the pair is paused (status 2).
            if (!allow || (!request.equals(this.fullRequest) && this.status == 5) || this.status == 2) {
                canSet = false;
            }
            return canSet;
        }
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        boolean allow;
        boolean canNotify;
        synchronized (this.lock) {
            canNotify = false;
            if (this.parentCoordinator == null || this.parentCoordinator.canNotifyStatusChanged(this)) {
                allow = true;
            } else {
                allow = false;
            }
            // Only the full request reports status changes, and only while neither request has set
            // a resource.
            if (allow && request.equals(this.fullRequest) && !isAnyResourceSet()) {
                canNotify = true;
            }
        }
        return canNotify;
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        boolean allow;
        synchronized (this.lock) {
            boolean canNotify = false;
            if (this.parentCoordinator == null || this.parentCoordinator.canNotifyCleared(this)) {
                allow = true;
            } else {
                allow = false;
            }
            // A thumbnail's clear is not reported once the full request has failed; the full
            // request may always report, given parent permission.
            if (allow && (request.equals(this.fullRequest) || this.status != 4)) {
                canNotify = true;
            }
            return canNotify;
        }
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized (this.lock) {
            // Covers both requests, so even a thumbnail that has shown something blocks status
            // notifications from the full request.
            return this.thumbRequest.isAnyResourceSet() || this.fullRequest.isAnyResourceSet();
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized (this.lock) {
            // Returns the topmost coordinator, or this one when there is no parent.
            return this.parentCoordinator != null ? this.parentCoordinator.getRoot() : this;
        }
    }

    @Override
    public void begin() {
        synchronized (this.lock) {
            this.inBegin = true;
            try {
                // The thumbnail starts unless the full request already failed or the thumbnail is
                // already running.
                if (this.status != 4 && this.nextStatus != 1) {
                    this.nextStatus = 1;
                    this.thumbRequest.begin();
                }
                // clear() resets inBegin under the same reentrant lock, so if the thumbnail's
                // begin leads to a clear, the full request is not started.
                if (this.inBegin && this.status != 1) {
                    this.status = 1;
                    this.fullRequest.begin();
                }
            } finally {
                this.inBegin = false;
            }
        }
    }

    @Override
    public void clear() {
        synchronized (this.lock) {
            // Both states are reset before the requests are cleared, so any callback reached from
            // those clears sees the cleared state.
            this.inBegin = false;
            this.status = 3;
            this.nextStatus = 3;
            this.thumbRequest.clear();
            this.fullRequest.clear();
        }
    }

    @Override
    public void pause() {
        synchronized (this.lock) {
            // Each request is paused and marked 2 only when MiscUtils.isRepeatable is false for
            // its current state.
            if (!MiscUtils.isRepeatable(this.nextStatus)) {
                this.nextStatus = 2;
                this.thumbRequest.pause();
            }
            if (!MiscUtils.isRepeatable(this.status)) {
                this.status = 2;
                this.fullRequest.pause();
            }
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (this.lock) {
            return this.status == 1;
        }
    }

    @Override
    public boolean isCleared() {
        synchronized (this.lock) {
            return this.status == 3;
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (this.lock) {
            return this.status == 5;
        }
    }

    public boolean isFailed() {
        synchronized (this.lock) {
            return this.status == 4;
        }
    }

    @Override
    public void onRequestSuccess(Request request) {
        synchronized (this.lock) {
            // Only the full request's success reaches the parent; a thumbnail success only sets
            // nextStatus.
            if (request.equals(this.fullRequest)) {
                this.status = 5;
                if (this.parentCoordinator != null) {
                    this.parentCoordinator.onRequestSuccess(this);
                }
            } else {
                this.nextStatus = 5;
            }
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized (this.lock) {
            if (request.equals(this.thumbRequest)) {
                this.nextStatus = 4;
                return;
            }
            this.status = 4;
            if (this.parentCoordinator != null) {
                this.parentCoordinator.onRequestFailed(this);
            }
            // After the full request fails, the thumbnail is cleared unless isRepeatable holds for
            // its state.
            if (!MiscUtils.isRepeatable(this.nextStatus)) {
                this.thumbRequest.clear();
            }
        }
    }

    @Override
    public boolean isEquivalentTo(Request other) {
        // Compares pairwise, each request against the other's matching one, with null matching
        // only null; this check is not taken under the lock.
        if (!(other instanceof LinkedRequestCoordinator)) {
            return false;
        }
        LinkedRequestCoordinator that = (LinkedRequestCoordinator) other;
        return (this.fullRequest == null ? that.fullRequest == null : this.fullRequest.isEquivalentTo(that.fullRequest)) && (this.thumbRequest == null ? that.thumbRequest == null : this.thumbRequest.isEquivalentTo(that.thumbRequest));
    }
}
