package app.event;

/**
 * APP事件
 */
public interface AppEvent {
}
