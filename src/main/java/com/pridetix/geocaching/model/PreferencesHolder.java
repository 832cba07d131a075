/*
 * Wraps one Attribute and sets its typeId and on fields. getPreferences returns that same
 * instance, so later setter calls still change it.
 */
package com.pridetix.geocaching.model;

public final class PreferencesHolder {

    private Attribute preferences = new Attribute();

    public Attribute getPreferences() {
        return preferences;
    }

    /** Sets the value of {@link Attribute#typeId}.
     * @see Attribute#typeId */
    public void setMode(int mode) {
        preferences.typeId = mode;
    }

    public void setEnabled(boolean enabled) {
        preferences.on = enabled;
    }
}
