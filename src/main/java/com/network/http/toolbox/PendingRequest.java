package com.network.http.toolbox;

import android.graphics.drawable.Drawable;

import com.android.volley.Request;

import java.util.LinkedList;

/**
 * Links one network request to the containers waiting for it. ImageLoader adds a container for
 * each duplicate load and stores the decoded drawable here before dispatch. removeContainer
 * cancels the request once no containers remain.
 */
class PendingRequest {
    Drawable drawable;
    final ImageLoader loader;
    final LinkedList<ImageContainer> containers;
    private final Request<?> request;

    public PendingRequest(ImageLoader loader, Request request, ImageContainer container) {
        this.loader = loader;
        this.containers = new LinkedList<>();
        this.request = request;
        this.containers.add(container);
    }

    public void addContainer(ImageContainer container) {
        this.containers.add(container);
    }

    public boolean removeContainer(ImageContainer container) {
        // Removes the first matching container; an absent one leaves the list unchanged, yet an
        // already empty list still cancels and returns true.
        this.containers.remove(container);
        if (this.containers.size() == 0) {
            this.request.cancel();
            return true;
        }
        return false;
    }
}
