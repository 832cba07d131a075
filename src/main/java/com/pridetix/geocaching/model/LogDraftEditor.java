/*
 * Builds a PendingLog draft through setters, in the same way GeocacheLogEditor builds a trackable
 * log. The constructor creates one PendingLog; each setter writes one of its fields; getDraft and
 * build both return that same instance. String setters store "" for null and setDateLogged stores
 * DateConstants.DEFAULT_DATE for null. Several setter names differ from the fields they write, so
 * check the target field before changing one.
 */
package com.pridetix.geocaching.model;

import java.util.Date;

public final class LogDraftEditor {

    /**
     * Created in the constructor and never replaced, so every setter writes into the object that
     * getDraft and build return.
     */
    private PendingLog draft;

    public LogDraftEditor() {
        draft = new PendingLog();
    }

    public final PendingLog getDraft() {
        return draft;
    }

    /**
     * Returns the live draft rather than a copy, so a setter called after build still changes the
     * PendingLog the caller already holds.
     */
    public final PendingLog build() {
        return draft;
    }

    public final void setLogTypeId(long value) {
        draft.logTypeId = value;
    }

    public final void setGeocacheCode(String value) {
        if (value == null) {
            draft.geocacheCode = ((String) (""));
            return;
        } else {
            draft.geocacheCode = value;
            return;
        }
    }

    public final void setDateLogged(Date value) {
        if (value == null) {
            draft.dateLogged = DateConstants.DEFAULT_DATE;
            return;
        } else {
            draft.dateLogged = value;
            return;
        }
    }

    public final void setOwner(boolean value) {
        draft.owner = value;
    }

    /**
     * Writes geocacheTypeId; the setter and the field have different names.
     */
    public final void setCacheTypeId(long value) {
        draft.geocacheTypeId = value;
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

    /**
     * Sets the draft's markAsFavorite flag.
     */
    public final void setAddToFavorites(boolean value) {
        draft.markAsFavorite = value;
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

    /**
     * Sets promoteToLog, the flag this editor exposes as "post online".
     */
    public final void setPostOnline(boolean value) {
        draft.promoteToLog = value;
    }

    public final void setPhotoCaption(String value) {
        if (value == null) {
            draft.photoCaption = ((String) (""));
            return;
        } else {
            draft.photoCaption = value;
            return;
        }
    }

    public final void setPhotoDescription(String value) {
        if (value == null) {
            draft.photoDescription = ((String) (""));
            return;
        } else {
            draft.photoDescription = value;
            return;
        }
    }

    /**
     * The given filename is stored in photoUri as it is, and null becomes "".
     */
    public final void setPhotoFilename(String value) {
        if (value == null) {
            draft.photoUri = ((String) (""));
            return;
        } else {
            draft.photoUri = value;
            return;
        }
    }
}
