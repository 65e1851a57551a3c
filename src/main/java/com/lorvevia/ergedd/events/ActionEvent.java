package com.lorvevia.ergedd.events;

/**
 * An edit-mode action of the profile lists: the action name, the number of selected items and
 * the list type ("VIDEO", "AUDIO", "ALBUM" or "VIDEO_AND_AUDIO").
 */
public class ActionEvent {
    public String action;
    public int count;
    public String type;

    public ActionEvent(String action, int count, String type) {
        this.action = action;
        this.count = count;
        this.type = type;
    }
}
