package com.torlelix.oneline.model.event;

/**
 * Posted on the EventBus. Types: 1 level passed (data "NAME-level"), 2 level tapped (data the
 * level, levelName its name), 3 coins (data the balance), 4 rewarded video loaded, 5 rewarded
 * video closed, 6 map replaced, 7 map cell height (data the height in pixels).
 */
public class EventMessage {

    public int type;
    public Object data;
    public String levelName;

    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public EventMessage(int type, Object data, String levelName) {
        this.type = type;
        this.data = data;
        this.levelName = levelName;
    }
}
