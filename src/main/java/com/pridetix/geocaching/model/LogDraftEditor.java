package com.pridetix.geocaching.model;

import java.util.Date;

/**
 * Edits one PendingLog in place. getDraft returns that same instance, so setter calls made after
 * getDraft are still visible to whoever holds it.
 */
public final class LogDraftEditor {

    private PendingLog draft;

    public LogDraftEditor() {
        draft = new PendingLog();
    }

    public final PendingLog getDraft() {
        return draft;
    }

    public final void setLogTypeId(long value) {
        draft.logTypeId = value;
    }

    /**
     * A null value becomes an empty string, so strings set through this editor are never null.
     * Every string setter here follows the same rule.
     */
    public final void setGeocacheCode(String value) {
        if (value == null) {
            draft.geocacheCode = ((String) (""));
            return;
        } else {
            draft.geocacheCode = value;
            return;
        }
    }

    /**
     * A null date falls back to DateConstants.DEFAULT_DATE, so the field is never left null.
     */
    public final void setDateLogged(Date value) {
        if (value == null) {
            draft.dateLogged = DateConstants.DEFAULT_DATE;
            return;
        } else {
            draft.dateLogged = value;
            return;
        }
    }

    public final void setPublished(boolean value) {
        draft.published = value;
    }

    public final void setLogId(long value) {
        draft.logId = value;
    }

    public final void setGeocacheName(String value) {
        if (value == null) {
            draft.geocacheName = ((String) (""));
            return;
        } else {
            draft.geocacheName = value;
            return;
        }
    }

    public final void setHidden(boolean value) {
        draft.hidden = value;
    }

    public final void setNote(String value) {
        if (value == null) {
            draft.note = ((String) (""));
            return;
        } else {
            draft.note = value;
            return;
        }
    }

    public final void setAnonymous(boolean value) {
        draft.anonymous = value;
    }

    public final void setTravelBugType(String value) {
        if (value == null) {
            draft.travelBugType = ((String) (""));
            return;
        } else {
            draft.travelBugType = value;
            return;
        }
    }

    public final void setTravelBugCode(String value) {
        if (value == null) {
            draft.travelBugCode = ((String) (""));
            return;
        } else {
            draft.travelBugCode = value;
            return;
        }
    }

    public final void setTravelBugName(String value) {
        if (value == null) {
            draft.travelBugName = ((String) (""));
            return;
        } else {
            draft.travelBugName = value;
            return;
        }
    }
}
