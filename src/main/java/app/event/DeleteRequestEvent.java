package app.event;

import java.util.List;

/**
 * Asks the downloads list to confirm and delete the given download files.
 */
public final class DeleteRequestEvent {

    public final List files;

    public DeleteRequestEvent(List files) {
        this.files = files;
    }
}
