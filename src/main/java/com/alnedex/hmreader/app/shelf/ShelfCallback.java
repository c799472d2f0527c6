/*
 * Notified when the shelf changes; ShelfFragment reloads its activity info in response.
 */
package com.alnedex.hmreader.app.shelf;

public interface ShelfCallback {
    void onShelfChanged();
}
